/*
 * Wraps two optional methods of an external SnowVariant class, resolved once in the static
 * initializer. unwrap returns the wrapped state or the original, and layers returns the layer
 * count or 0. Both first check that the block is a SnowVariant, and both fall back when the
 * handles are missing or the call throws.
 */
package com.wellevo.collections_of_optimizations.core;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Optional Snow! Real Magic! compat. SnowVariant.srm$getRaw(state, world, pos) hands back the block a snow
 * layer is wrapping, or null. The methods are resolved reflectively so nothing breaks when the mod is
 * absent.
 */
public final class SnowRealMagicCompat {

    private static final Logger LOGGER = LoggerFactory.getLogger("CoO");

    private static final Class<?> SNOW_VARIANT;
    private static final MethodHandle GET_RAW;
    private static final MethodHandle GET_LAYERS;
    static {
        Class<?> cls = null;
        MethodHandle raw = null;
        MethodHandle layers = null;
        try {
            // Passing false for initialize keeps the other class's static setup from running here.
            cls = Class.forName("snownee.snow.block.SnowVariant", false, SnowRealMagicCompat.class.getClassLoader());
            Method getRaw = cls.getMethod("srm$getRaw", BlockState.class, BlockGetter.class, BlockPos.class);
            raw = MethodHandles.publicLookup().unreflect(getRaw);
            Method getLayers = cls.getMethod("srm$layers", BlockState.class, BlockGetter.class, BlockPos.class);
            layers = MethodHandles.publicLookup().unreflect(getLayers);
        } catch (Throwable t) {
            // All three are reset together, so a partly resolved set never exists, and if either
            // method is missing both features are off.
            cls = null;
            raw = null;
            layers = null;
            LOGGER.warn("[CoO] Snow! Real Magic! SnowVariant not found, Better Combat swing-through-snow fix disabled", t);
        }
        SNOW_VARIANT = cls;
        GET_RAW = raw;
        GET_LAYERS = layers;
    }

    private SnowRealMagicCompat() {}

    public static BlockState unwrap(BlockState state, BlockGetter level, BlockPos pos) {
        // SNOW_VARIANT is non-null whenever GET_RAW is, and the isInstance check keeps the handle
        // from being called on blocks of other classes.
        if (GET_RAW == null || !SNOW_VARIANT.isInstance(state.getBlock())) {
            return state;
        }
        try {
            // The block is passed as the first argument, ahead of the three declared parameters,
            // and invoke adapts the argument and return types.
            BlockState raw = (BlockState) GET_RAW.invoke(state.getBlock(), state, level, pos);
            // A null or air result keeps the original snow state.
            return raw == null || raw.isAir() ? state : raw;
        } catch (Throwable t) {
            return state;
        }
    }

    /** Snow layers of a Snow! Real Magic! snow block, or 0 for anything else. */
    public static int layers(BlockState state, BlockGetter level, BlockPos pos) {
        if (GET_LAYERS == null || !SNOW_VARIANT.isInstance(state.getBlock())) {
            return 0;
        }
        try {
            // The int cast types the call site, so invoke converts the handle's result to int.
            return (int) GET_LAYERS.invoke(state.getBlock(), state, level, pos);
        } catch (Throwable t) {
            return 0;
        }
    }
}
