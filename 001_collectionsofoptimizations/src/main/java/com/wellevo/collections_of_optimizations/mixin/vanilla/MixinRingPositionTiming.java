package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Logs every concentric ring placement generation: the
 * delay from the request to the positions being available
 * and how long the first in query waited
 */
@Mixin(ChunkGeneratorStructureState.class)
public abstract class MixinRingPositionTiming {

    /** The shared log */
    @Unique
    private static final Logger COO_LOGGER =
            LogManager.getLogger("collections_of_optimizations");

    /** The futures of ring and position set pairs */
    @Shadow
    @Final
    private Map<ConcentricRingsStructurePlacement,
            CompletableFuture<List<ChunkPos>>> f_254674_;

    /** The structure sets of this chunk generator */
    @Shadow
    @Final
    private List<Holder<StructureSet>> f_254708_;

    /** The nano time the generation of the ring positions
     * was requested */
    @Unique
    private long coo$ringStart;

    /** The structure set name of each ring placement */
    @Unique
    private final Map<ConcentricRingsStructurePlacement,
            String> coo$ringNames =
            new ConcurrentHashMap<>();

    /**
     * Marks the start of the ring position generation
     * @param ci this injected callback
     */
    @Inject(
            method = "generatePositions",
            at = @At("HEAD")
    )
    private void coo$markRingStart(final CallbackInfo ci) {
        // Stamped even with logging off. The single field is overwritten by each call, so every
        // ring of one call shares this start.
        coo$ringStart = System.nanoTime();
    }

    /**
     * Logs how long each ring placement took to generate
     * @param ci this injected callback
     */
    @Inject(
            method = "generatePositions",
            at = @At("RETURN")
    )
    private void coo$logRingCompletion(final CallbackInfo ci) {
        // Checked only at return, so turning logging on mid-run still finds a start time.
        if (!CoOConfig.vanillaLogRingPositionTiming) {
            return;
        }

        // Copied to a local so the callbacks keep this call's start even if a later call
        // overwrites the field.
        final long start = coo$ringStart;

        for (var entry : this.f_254674_.entrySet()) {
            final ConcentricRingsStructurePlacement placement =
                    entry.getKey();
            // resolve the owning structure set for a useful
            // name instead of a bare hash code
            String name = "unknown";

            // Matched by identity against each structure set's placement. If none match, the name
            // stays "unknown".
            for (final Holder<StructureSet> set : this.f_254708_) {
                if (set.m_203334_().f_210004_() == placement) {
                    name = set.m_203543_()
                            .map(k -> k.m_135782_().toString())
                            .orElse("unknown");
                    break;
                }
            }

            // An effectively final copy, needed for capture by the logging callback.
            final String id = name;

            // remembered so a first in query which had to
            // wait can name the structure set it waited for
            coo$ringNames.put(placement, id);

            // Runs on whichever thread completes the future, or at once if it is already done. A
            // failure still logs, with 0 positions. The delay counts from the head of
            // generatePositions, so 1,500,000,000 ns logs 1500 ms.
            entry.getValue().whenComplete(
                    (positions, failure) ->
                            COO_LOGGER.info(
                                    "Ring positions for {}: {} of {} ready {} ms after they were requested{}",
                                    id,
                                    positions == null ? 0 : positions.size(),
                                    placement.m_204967_(),
                                    (System.nanoTime() - start) / 1_000_000L,
                                    failure == null ? "" :
                                            " (failed: " + failure + ")"
                            )
            );
        }
    }

    /**
     * Logs how long the first in request for a ring
     * positions waited. Skipped while the futures are
     * already complete, which is every in query after the
     * first.
     * @param future the ring future
     * @param original the original CompletableFuture join
     * @param placement the ring placement being asked about
     * @return the positions list
     */
    @WrapOperation(
            method = "getRingPositionsFor",
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/util/concurrent/CompletableFuture;join()Ljava/lang/Object;"
            ),
            require = 0
    )
    private Object coo$timeRingJoin(
            final CompletableFuture<List<ChunkPos>> future,
            final Operation<Object> original,
            @Local(argsOnly = true)
            final ConcentricRingsStructurePlacement placement
    )
    {
        // the queries after the first find the future done,
        // so neither clock is read
        if (future.isDone() || !CoOConfig.vanillaLogRingPositionTiming) {
            // A done future or disabled logging reads no clock and leaves the name in the map.
            return original.call(future);
        }

        final long begin = System.nanoTime();

        try {
            // The finally logs the wait even when the join throws.
            return original.call(future);
        } finally {
            // The atomic remove lets only one waiting query per ring get the name, so concurrent
            // first queries log once.
            final String id = coo$ringNames.remove(placement);
            // only the first wait for a ring is logged
            if (id != null) {
                COO_LOGGER.info(
                        "Ring positions for {}: the first request waited {} ms on thread '{}'",
                        id,
                        (System.nanoTime() - begin) / 1_000_000L,
                        Thread.currentThread().getName()
                );
            }
        }
    }
}
