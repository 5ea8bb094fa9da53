// Stand-in for Minecraft's RenderTickCounter (yarn client.render.RenderTickCounter): how far the frame is between two ticks.
package net.minecraft;

public class class_9779 {
	private float tickDelta;

	/** getTickDelta: the partial tick of the frame being drawn. */
	public float method_60637(boolean ignoreFreeze) {
		return tickDelta;
	}

	/** The frame to be drawn comes this far after the last tick. */
	public void setTickDelta(float tickDelta) {
		this.tickDelta = tickDelta;
	}
}
