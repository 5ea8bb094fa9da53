package com.example.prize;

/**
 * An item held in use with its own pose: the client poses the arms and the
 * held item by its {@link Style} (see HeldPoses). Such items report no vanilla
 * use action, so vanilla adds no pose of its own.
 */
public interface HeldUse {

	/** How the item is held while in use. */
	enum Style {
		/** Raised to the mouth and licked in strokes. */
		LICK,
		/** Held up to the mouth and blown. */
		TOOT,
		/** Held out and shaken. */
		SHAKE
	}

	/** The pose to use while this item is in use. */
	Style heldStyle();
}
