/*
 * Captures an early-answer object for each ring placement while generateRingPositions combines its
 * position futures, and serves it through coo$ringEarly. The wrapped Util.sequence call still
 * runs, and its combined future is returned unchanged. RingEarlyAnswer.create receives the
 * placement, the shadowed f_254746_, the individual futures and the combined one. Whether anything
 * is captured depends on RingEarlyAnswer.enabled and on create returning non-null.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.core.RingEarlyAnswer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ChunkGeneratorStructureState.class)
public abstract class MixinRingEarlyAnswer implements RingEarlyAnswer.Source {

   @Shadow
   @Final
   private long f_254746_;

   /**
    * A concurrent map, so lookups and stores can come from different threads. A later capture for
    * the same placement replaces the earlier entry.
    */
   @Unique
   private final Map<ConcentricRingsStructurePlacement, RingEarlyAnswer> coo$early = new ConcurrentHashMap<>();

   @Override
   public RingEarlyAnswer coo$ringEarly(ConcentricRingsStructurePlacement placement) {
      // Returns null for a placement with no captured answer, for example when the feature was off
      // or create returned null.
      return this.coo$early.get(placement);
   }

   @WrapOperation(method = "generateRingPositions", at = @At(value = "INVOKE",
         target = "Lnet/minecraft/Util;sequence(Ljava/util/List;)Ljava/util/concurrent/CompletableFuture;"), require = 0)
   private CompletableFuture<List<ChunkPos>> coo$captureRingPositions(List<CompletableFuture<ChunkPos>> positions,
         Operation<CompletableFuture<List<ChunkPos>>> original,
         @Local(argsOnly = true) ConcentricRingsStructurePlacement placement) {
      // The original sequence is called first, so the combined future exists to hand to create.
      CompletableFuture<List<ChunkPos>> all = original.call(positions);
      if (RingEarlyAnswer.enabled()) {
         RingEarlyAnswer early = RingEarlyAnswer.create(placement, this.f_254746_, positions, all);
         // A null from create records nothing, so lookups for that placement stay null.
         if (early != null) {
            this.coo$early.put(placement, early);
         }
      }
      return all;
   }
}
