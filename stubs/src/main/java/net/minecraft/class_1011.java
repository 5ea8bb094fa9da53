// Stand-in for Minecraft's NativeImage (yarn client.texture.NativeImage): an image's pixels held in memory, ABGR as in Minecraft.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class class_1011 implements AutoCloseable {
	private final int width;
	private final int height;
	private final int[] abgr;

	public class_1011(int width, int height, boolean useStb) {
		this.width = width;
		this.height = height;
		this.abgr = new int[width * height];
	}

	/** read: decodes a PNG. */
	public static class_1011 method_4309(InputStream in) throws IOException {
		BufferedImage image = ImageIO.read(in);
		if (image == null) throw new IOException("Not an image");
		class_1011 out = new class_1011(image.getWidth(), image.getHeight(), false);
		for (int y = 0; y < out.height; y++) {
			for (int x = 0; x < out.width; x++) {
				int argb = image.getRGB(x, y);
				out.abgr[y * out.width + x] = (argb & 0xFF00FF00) | (argb >> 16 & 0xFF) | (argb & 0xFF) << 16;
			}
		}
		return out;
	}

	public int method_4307() {
		return width;
	}

	public int method_4323() {
		return height;
	}

	/** getColor: the ABGR pixel. */
	public int method_4315(int x, int y) {
		return abgr[y * width + x];
	}

	/** setColor: sets the ABGR pixel. */
	public void method_4305(int x, int y, int color) {
		abgr[y * width + x] = color;
	}

	/**
	 * Nothing to free here; Minecraft's releases the native pixel memory.
	 */
	@Override
	public void close() {
	}
}
