package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;

import java.util.function.BiConsumer;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.jetbrains.annotations.Nullable;

/**
 * Disco ball block entity. It holds no saved state (on/off lives in the block
 * state); it only carries the client-side show, which the client disco code
 * runs through {@link #clientTicker} every client tick.
 */
public class DiscoBallBlockEntity extends CompatBlockEntity {
    /**
     * Client hook, a no-op by default; clientTick calls it every tick with the level and this
     * ball.
     */
    public static BiConsumer<class_1937, DiscoBallBlockEntity> clientTicker = (level, be) -> {
    };

    /**
     * The client effect state of this ball, owned by the client disco code. Typed as Object so
     * this class does not depend on client classes.
     */
    @Nullable
    public Object clientFx;

    /**
     * The ball keeps no saved state, so it is built with nothing but its type, position and block
     * state.
     */
    public DiscoBallBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.DISCO_BALL, pos, state);
    }

    /**
     * pos and state are unused, and whatever clientTicker holds at that moment runs. Because the
     * field is static, replacing it changes every ball at once.
     */
    public static void clientTick(class_1937 level, class_2338 pos, class_2680 state, DiscoBallBlockEntity be) {
        clientTicker.accept(level, be);
    }
}
