// Stand-in for Minecraft's Frustum (yarn client.render.Frustum): what the camera sees; the stand-in's camera sees all around it.
package net.minecraft;

public class class_4604 {
	/** isVisible. */
	public boolean method_23093(class_238 box) {
		return true;
	}
}
