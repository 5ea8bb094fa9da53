// Stand-in for Minecraft's ResourceManager (yarn resource.ResourceManager): the client's resources, read from assets/ on the class path.
package net.minecraft;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class class_3300 {
	/** ResourceFactory.open: the resource's bytes; a missing resource throws. */
	public InputStream open(class_2960 id) throws IOException {
		String path = "assets/" + id.method_12836() + "/" + id.method_12832();
		InputStream in = class_3300.class.getClassLoader().getResourceAsStream(path);
		if (in == null) throw new FileNotFoundException(id.toString());
		return in;
	}

	/** ResourceFactory.openAsReader: the resource as UTF-8 text. */
	public BufferedReader openAsReader(class_2960 id) throws IOException {
		return new BufferedReader(new InputStreamReader(open(id), StandardCharsets.UTF_8));
	}
}
