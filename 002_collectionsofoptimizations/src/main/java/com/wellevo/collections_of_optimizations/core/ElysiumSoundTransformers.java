/*
 * Replaces elysium_api's per-call sound transformer search with a result cached on each Block.
 * dispatch receives the block, the state and the SoundType callback. On first use, resolve finds
 * elysium's merged block handler and its classes by reflection. After that, each block stores an
 * Entry tagged with the generation it was computed in. The generation counter goes up on every tag
 * reload and whenever elysium's registry access object changes, which makes all stored entries
 * stale at once. If resolution failed, the config is off, or the block lacks the holder interface,
 * the call goes to elysium's own handler instead.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/* caches the elysiumapi sound transformer lookup on each block, invalidated on tag reload
or when the registry access changes

if the cache is off or can't be set up it falls back to elysium's own handler
*/

public final class ElysiumSoundTransformers {
    public static final String ELYSIUM_BLOCK_MIXIN = "net.jadenxgamer.elysium_api.impl.mixin.block.BlockMixin";

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
    /**
     * A sentinel cached for blocks with no matching transformer, so a miss is remembered and not
     * searched again.
     */
    private static final Object NONE = new Object();
    /**
     * Starts at 1; a cached Entry is valid only while its generation equals this value.
     */
    private static final AtomicInteger GENERATION = new AtomicInteger(1);
    private static volatile Object lastAccess;

    /**
     * 0 means not yet resolved, 1 means the cache is usable, and -1 means fall back to the
     * handler. This volatile field is written last in resolve, so a thread that reads a nonzero
     * value also sees the handles set before it.
     */
    private static volatile int resolved;
    private static MethodHandle accessGetter;
    private static MethodHandle blocksGetter;
    private static MethodHandle soundTypeGetter;
    private static MethodHandle handler;
    private static ResourceKey<Registry<Object>> registryKey;

    private record Entry(int generation, Object transformer) {
    }

    private ElysiumSoundTransformers() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ElysiumSoundTransformers::onTagsUpdated);
    }

    private static void onTagsUpdated(TagsUpdatedEvent event) {
        GENERATION.incrementAndGet();
    }

    public static void dispatch(Block block, BlockState state, CallbackInfoReturnable<SoundType> cir) {
        try {
            int status = resolved;
            if (status == 0) {
                status = resolve();
            }
            if (status < 0 || !CoOConfig.elysiumapiCacheSoundTransformers || !(block instanceof ElysiumSoundHolder holder)) {
                // handler stays null when resolution failed before it was found; in that case no
                // transformer is applied at all.
                if (handler != null) {
                    handler.invoke(block, state, cir);
                }
                return;
            }
            RegistryAccess access = (RegistryAccess) accessGetter.invoke();
            // A null registry access returns without touching cir, which leaves the normal sound
            // type in place.
            if (access == null) {
                return;
            }
            // This is an identity comparison: any new RegistryAccess instance bumps the generation
            // and so invalidates every cached Entry.
            if (access != lastAccess) {
                lastAccess = access;
                GENERATION.incrementAndGet();
            }
            int generation = GENERATION.get();
            Object transformer;
            // An Entry from an older generation, or any other value left in the holder, is
            // recomputed and overwritten.
            if (holder.coo$getElysiumSound() instanceof Entry entry && entry.generation() == generation) {
                transformer = entry.transformer();
            } else {
                transformer = find(access, state);
                holder.coo$setElysiumSound(new Entry(generation, transformer));
            }
            if (transformer != NONE) {
                cir.setReturnValue((SoundType) soundTypeGetter.invoke(transformer));
            }
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchecked, so errors from the invoked handles
            // propagate unchanged.
            sneaky(throwable);
        }
    }

    private static Object find(RegistryAccess access, BlockState state) throws Throwable {
        Holder<Block> block = state.getBlockHolder();
        // Returns the first transformer in registry iteration order whose block set contains this
        // block's holder.
        for (Object transformer : access.registryOrThrow(registryKey)) {
            if (((HolderSet<Block>) blocksGetter.invoke(transformer)).contains(block)) {
                return transformer;
            }
        }
        return NONE;
    }

    private static synchronized int resolve() {
        if (resolved != 0) {
            return resolved;
        }
        int status;
        try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            for (Method method : Block.class.getMethods()) {
                MixinMerged merged = method.getAnnotation(MixinMerged.class);
                Class<?>[] params = method.getParameterTypes();
                if (merged != null && ELYSIUM_BLOCK_MIXIN.equals(merged.mixin())
                        && params.length == 2
                        && params[0] == BlockState.class
                        && params[1] == CallbackInfoReturnable.class) {
                    handler = lookup.unreflect(method);
                    break;
                }
            }

            ClassLoader loader = Block.class.getClassLoader();
            Class<?> elysium = Class.forName("net.jadenxgamer.elysium_api.Elysium", true, loader);
            Class<?> registries = Class.forName("net.jadenxgamer.elysium_api.impl.registry.ElysiumRegistries", true, loader);
            Class<?> transformer = Class.forName("net.jadenxgamer.elysium_api.impl.sound_transformer.SoundTransformer", true, loader);

            accessGetter = lookup.findStaticGetter(elysium, "registryAccess", RegistryAccess.class);
            registryKey = (ResourceKey<Registry<Object>>) (ResourceKey<?>) lookup.findStaticGetter(registries, "BLOCK_SOUND_TRANSFORMER", ResourceKey.class).invoke();
            blocksGetter = lookup.findVirtual(transformer, "blocks", MethodType.methodType(HolderSet.class));
            soundTypeGetter = lookup.findVirtual(transformer, "toSoundType", MethodType.methodType(SoundType.class));
            // Both the merged handler and the registry key must be present. Missing either one
            // disables the cache even if the other lookups succeeded.
            status = handler != null && registryKey != null ? 1 : -1;
        } catch (Throwable throwable) {
            LOGGER.warn("Collections of Optimizations: Elysium sound transformer cache is off ({})", throwable.toString());
            status = -1;
        }
        resolved = status;
        return status;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
