// Stand-in for Minecraft's Framebuffer (yarn client.gl.Framebuffer): the main render target, a real OpenGL framebuffer object of the window's size; the stand-in draws nothing into it.
package net.minecraft;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public class class_276 {
	public int field_1476;
	public int field_1482;
	public int field_1481;

	/** The target of the window's size, with an RGBA colour buffer cleared to opaque black. */
	public class_276(class_1041 window) {
		window.method_4490();
		field_1482 = window.method_4480();
		field_1481 = window.method_4507();
		field_1476 = GL30.glGenFramebuffers();
		int color = GL30.glGenRenderbuffers();
		GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, color);
		GL30.glRenderbufferStorage(GL30.GL_RENDERBUFFER, GL11.GL_RGBA8, field_1482, field_1481);
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, field_1476);
		GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL30.GL_RENDERBUFFER, color);
		if (GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER) != GL30.GL_FRAMEBUFFER_COMPLETE) {
			throw new IllegalStateException("The stand-in framebuffer is incomplete");
		}
		GL11.glClearColor(0F, 0F, 0F, 1F);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
	}

	/** beginWrite: drawing goes to this target again, over its whole size. */
	public void method_1235(boolean setViewport) {
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, field_1476);
		if (setViewport) GL11.glViewport(0, 0, field_1482, field_1481);
	}
}
