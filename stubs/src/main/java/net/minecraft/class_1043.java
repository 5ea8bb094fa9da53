// Stand-in for Minecraft's NativeImageBackedTexture (yarn client.texture.NativeImageBackedTexture): a texture holding its image in memory; upload has no GPU to go to.
package net.minecraft;

public class class_1043 extends class_1044 {
	private class_1011 image;

	public class_1043(class_1011 image) {
		this.image = image;
	}

	public class_1043(int width, int height, boolean useMipmaps) {
		this(new class_1011(width, height, true));
	}

	public class_1011 method_4525() {
		return image;
	}

	/** upload: the image would go to the GPU here. */
	public void method_4524() {
	}

	@Override
	public void close() {
		if (image != null) image.close();
		image = null;
	}
}
