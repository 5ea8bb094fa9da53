package com.example.compat;

import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_9062;

/**
 * Carries the newer single interaction result onto the two 1.21.1 kinds: the held-item result of
 * an item use and the item result of using an item on a block.
 */
public final class Interact {
    /** The newer "try with empty hand": the block's own empty-hand use runs next. */
    public static final class_9062 TRY_WITH_EMPTY_HAND = class_9062.field_47731;

    private Interact() {
    }

    /** An item-use result holding {@code stack}: success, consume, fail or pass as given. */
    public static class_1271<class_1799> holder(class_1269 result, class_1799 stack) {
        // Success, consume and fail carry over as they are; everything else becomes pass.
        if (result == class_1269.field_5812) return class_1271.method_22427(stack);
        if (result == class_1269.field_21466) return class_1271.method_22428(stack);
        if (result == class_1269.field_5814) return class_1271.method_22431(stack);
        return class_1271.method_22430(stack);
    }

    /**
     * A use-on-block result. A plain pass skips the block's empty-hand use, as the newer PASS
     * does; only {@link #TRY_WITH_EMPTY_HAND} falls through to it.
     */
    public static class_9062 item(class_1269 result) {
        // Anything that is not success, consume or fail becomes the plain pass, which skips the
        // empty-hand use.
        if (result == class_1269.field_5812) return class_9062.field_47728;
        if (result == class_1269.field_21466) return class_9062.field_47729;
        if (result == class_1269.field_5814) return class_9062.field_47733;
        return class_9062.field_47732;
    }

    /** {@link #TRY_WITH_EMPTY_HAND} is already an item result; it is returned as it is. */
    public static class_9062 item(class_9062 result) {
        return result;
    }
}
