// Stand-in for blaze3d's GlStateManager: the OpenGL calls the mod makes itself, made for real on the stand-in window's context.
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL30;

public final class GlStateManager {
	private GlStateManager() {
	}

	public static void _glBindFramebuffer(int target, int framebuffer) {
		GL30.glBindFramebuffer(target, framebuffer);
	}
}
