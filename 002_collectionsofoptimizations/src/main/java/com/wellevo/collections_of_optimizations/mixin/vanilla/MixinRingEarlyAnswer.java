/*
 * Records, for each concentric-rings placement, a RingEarlyAnswer built while
 * generateRingPositions assembles its ring positions, and exposes it through
 * RingEarlyAnswer.Source. The Util.sequence call is wrapped so that the original joined future
 * goes back to the caller unchanged. Meanwhile the individual position futures, that joined future
 * and concentricRingsSeed are handed to RingEarlyAnswer.create. Answers are kept in a concurrent
 * map keyed by placement, written on the generation path and read through coo$ringEarly.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.core.RingEarlyAnswer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Keeps, per concentric-rings placement, an early answer built from the ring position futures
 * that generateRingPositions hands to Util.sequence.
 */
@Mixin(value = ChunkGeneratorStructureState.class, remap = false)
public abstract class MixinRingEarlyAnswer implements RingEarlyAnswer.Source {
    @Shadow @Final private long concentricRingsSeed;
    @Shadow public abstract void ensureStructuresGenerated();

    /**
     * A later put for the same placement replaces the earlier answer; ConcurrentHashMap rejects
     * null keys, so a null placement would throw on get or put.
     */
    @Unique
    private final Map<ConcentricRingsStructurePlacement, RingEarlyAnswer> coo$early =
            new ConcurrentHashMap<>();

    @Override
    public RingEarlyAnswer coo$ringEarly(ConcentricRingsStructurePlacement placement) {
        // ensureStructuresGenerated is called before the map is read, so any generation it
        // triggers can record its answer first; a null return means no answer was recorded for
        // this placement.
        ensureStructuresGenerated();
        return coo$early.get(placement);
    }

    /**
     * Captures the ring position futures passed to Util.sequence together with the joined result
     * and stores an early answer for the placement being generated.
     */
    @WrapOperation(method = "generateRingPositions", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/Util;sequence(Ljava/util/List;)Ljava/util/concurrent/CompletableFuture;"),
            require = 0)
    private CompletableFuture<List<ChunkPos>> coo$captureRingPositions(
            List<CompletableFuture<ChunkPos>> futures, Operation<CompletableFuture<List<ChunkPos>>> original,
            Holder<StructureSet> set, ConcentricRingsStructurePlacement placement) {
        // The original sequence call runs first and its future is returned as is, so ring
        // generation proceeds the same way whether or not an answer is stored.
        CompletableFuture<List<ChunkPos>> join = original.call(futures);
        if (RingEarlyAnswer.enabled()) {
            RingEarlyAnswer answer = RingEarlyAnswer.create(placement, concentricRingsSeed,
                    List.copyOf(futures), join);
            // create may return null, in which case nothing is stored and isPlacementChunk falls
            // back to its own check.
            if (answer != null) {
                coo$early.put(placement, answer);
            }
        }
        return join;
    }
}
