/*
 * Answers the block sound type lookup either through Elysium's merged handler or through a cache
 * entry kept on each block via ElysiumSoundHolder. The first dispatch resolves method handles to
 * Elysium classes by reflection, under a lock, and later calls read the volatile outcome. An entry
 * is valid only while its generation equals the shared counter, which moves on each tag reload and
 * whenever the registry access instance changes. Stale entries are therefore recomputed lazily on
 * the next lookup rather than cleared. register() must run for tag reloads to invalidate entries.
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
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TagsUpdatedEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/**
 * Caches, per block, which Elysium sound transformer applies to it, instead of searching the
 * transformer registry on every sound type lookup. Falls back to Elysium's own merged handler when
 * the cache is disabled or could not be set up.
 */
public final class ElysiumSoundTransformers {

    /**
     * Matched against each Block method's MixinMerged annotation to locate Elysium's merged
     * handler.
     */
    public static final String ELYSIUM_BLOCK_MIXIN = "net.jadenxgamer.elysium_api.impl.mixin.block.BlockMixin";

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    /** A transformer may not match, which {@code null} could not distinguish from an unset cache. */
    private static final Object NONE = new Object();

    /** Bumped whenever cached transformer lookups must be invalidated. */
    private static final AtomicInteger GENERATION = new AtomicInteger(1);

    /**
     * The registry access seen by the last cached dispatch, compared by identity.
     */
    private static volatile Object lastAccess;

    /** Zero before resolution, positive once resolved, negative once known to be disabled. */
    private static volatile int resolved;

    /**
     * These handles are set only inside resolve(). dispatch reads them after its volatile read of
     * resolved, which makes these plain writes visible.
     */
    private static MethodHandle accessGetter;

    private static MethodHandle blocksGetter;

    private static MethodHandle soundTypeGetter;

    /** Elysium's merged sound type callback on {@link Block}. */
    private static MethodHandle handler;

    private static ResourceKey<Registry<Object>> registryKey;

    /**
     * Pairs a transformer, or NONE, with the generation it was found in; an entry from an older
     * generation is treated as missing.
     */
    private record Entry(int generation, Object transformer) { }

    private ElysiumSoundTransformers() { }

    /** Invalidates cached lookups whenever tags are reloaded. */
    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(ElysiumSoundTransformers::onTagsUpdated);
    }

    private static void onTagsUpdated(TagsUpdatedEvent event) {
        GENERATION.incrementAndGet();
    }

    public static void dispatch(Block block, BlockState state, CallbackInfoReturnable<SoundType> callback) {
        // Read once into a local so every test below sees one value. resolve() is synchronized and
        // rechecks, so concurrent first calls resolve only once.
        int outcome = resolved;
        if (outcome == 0) {
            outcome = resolve();
        }

        // Falls back when resolution failed, the option is off, or the block lacks the holder
        // interface. If no handler was found, the callback is left untouched.
        if (outcome < 0 || !CoOConfig.elysiumapiCacheSoundTransformers
            || !(block instanceof ElysiumSoundHolder holder))
        {
            if (handler != null) {
                try {
                    handler.invoke(block, state, callback);
                } catch (Throwable t) {
                    // sneaky rethrows the original throwable unchanged, without wrapping or
                    // declaring it.
                    throw sneaky(t);
                }
            }
            return;
        }

        RegistryAccess access;
        try {
            access = (RegistryAccess) accessGetter.invoke();
        } catch (Throwable t) {
            throw sneaky(t);
        }
        // With no registry access, the callback is left untouched and nothing is cached.
        if (access == null) {
            return;
        }

        // A different registry access invalidates everything cached for the previous one.
        if (access != lastAccess) {
            lastAccess = access;
            GENERATION.incrementAndGet();
        }
        // Read after any bump, so an entry stored now carries the current generation. The counter
        // starts at 1; the first dispatch sees a new access and bumps it to 2, and a later tag
        // reload bumps it to 3. Every entry tagged 2 is then searched again on its block's next
        // lookup.
        int generation = GENERATION.get();

        Object found;
        // The entry lives on the Block, so every state of that block shares the transformer found
        // for the first state looked up.
        if (holder.coo$getElysiumSound() instanceof Entry entry && entry.generation() == generation) {
            found = entry.transformer();
        } else {
            try {
                found = find(access, state);
            } catch (Throwable t) {
                throw sneaky(t);
            }
            // NONE is cached as well, so blocks without a transformer skip the search until the
            // generation changes.
            holder.coo$setElysiumSound(new Entry(generation, found));
        }

        // With NONE the callback is left unset, so no sound type is forced.
        if (found != NONE) {
            try {
                callback.setReturnValue((SoundType) soundTypeGetter.invoke(found));
            } catch (Throwable t) {
                throw sneaky(t);
            }
        }
    }

    /** The first transformer whose block set contains the state's block, or {@link #NONE}. */
    private static Object find(RegistryAccess access, BlockState state) throws Throwable {
        Holder<Block> holder = state.m_222976_();
        // Scans the transformers returned for registryKey in order and stops at the first match,
        // so iteration order decides when two transformers list the same block.
        for (Object transformer : access.m_175515_(registryKey)) {
            HolderSet<Block> blocks = (HolderSet<Block>) blocksGetter.invoke(transformer);
            if (blocks.m_203333_(holder)) {
                return transformer;
            }
        }
        return NONE;
    }

    private static synchronized int resolve() {
        // Rechecks under the lock so a thread that waited here reuses the first thread's result.
        if (resolved != 0) {
            return resolved;
        }

        int outcome;
        try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();

            // getMethods lists public methods, including inherited ones. The first method merged
            // from Elysium's block mixin that takes (BlockState, CallbackInfoReturnable) becomes
            // the handler.
            for (Method method : Block.class.getMethods()) {
                MixinMerged merged = method.getAnnotation(MixinMerged.class);
                Class<?>[] params = method.getParameterTypes();
                if (merged != null && ELYSIUM_BLOCK_MIXIN.equals(merged.mixin())
                    && params.length == 2 && params[0] == BlockState.class
                    && params[1] == CallbackInfoReturnable.class)
                {
                    handler = lookup.unreflect(method);
                    break;
                }
            }

            // Elysium classes are loaded and initialized through Block's class loader. Any missing
            // class, field or method throws and turns the cache off.
            ClassLoader loader = Block.class.getClassLoader();
            Class<?> elysium = Class.forName("net.jadenxgamer.elysium_api.Elysium", true, loader);
            Class<?> registries = Class.forName("net.jadenxgamer.elysium_api.impl.registry.ElysiumRegistries", true, loader);
            Class<?> transformer = Class.forName("net.jadenxgamer.elysium_api.impl.sound_transformer.SoundTransformer", true, loader);

            accessGetter = lookup.findStaticGetter(elysium, "registryAccess", RegistryAccess.class);
            // The static field is read once here because every find call uses this key.
            registryKey = (ResourceKey<Registry<Object>>) lookup.findStaticGetter(registries, "BLOCK_SOUND_TRANSFORMER", ResourceKey.class).invoke();
            blocksGetter = lookup.findVirtual(transformer, "blocks", MethodType.methodType(HolderSet.class));
            soundTypeGetter = lookup.findVirtual(transformer, "toSoundType", MethodType.methodType(SoundType.class));

            // A missing handler or null key also disables caching. If a lookup below threw after
            // the handler was found, the handler stays set, so fallback dispatch still calls it.
            outcome = handler != null && registryKey != null ? 1 : -1;
        } catch (Throwable t) {
            LOGGER.warn("Collections of Optimizations: Elysium sound transformer cache is off ({})", t.toString());
            outcome = -1;
        }

        // Written last so a reader that sees a non-zero value also sees the handles.
        resolved = outcome;
        return outcome;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
