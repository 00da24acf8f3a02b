/*
 * Intercepts isPlacementChunk and answers from the RingEarlyAnswer recorded for this placement
 * while that answer is not yet done. Once done() is true, the vanilla check decides, and audit
 * sees the coordinates first.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.RingEarlyAnswer;

import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Answers isPlacementChunk from the early ring answer while ring generation is still running.
 */
@Mixin(value = ConcentricRingsStructurePlacement.class, remap = false)
public abstract class MixinRingEarlyPlacement {
    @Inject(method = "isPlacementChunk", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$answerEarly(ChunkGeneratorStructureState state, int x, int z,
            CallbackInfoReturnable<Boolean> cir) {
        // A disabled feature, or a state that does not implement RingEarlyAnswer.Source, goes
        // straight to the original check.
        if (!RingEarlyAnswer.enabled() || !(state instanceof RingEarlyAnswer.Source source)) {
            return;
        }
        // The cast through Object is needed because, at compile time, the mixin class is not a
        // ConcentricRingsStructurePlacement.
        RingEarlyAnswer answer = source.coo$ringEarly((ConcentricRingsStructurePlacement) (Object) this);
        if (answer == null) { // no early answer: let the vanilla check run
            return;
        }
        if (answer.done()) {
            answer.audit(x, z); // generation finished: only audit, then let the vanilla check run
            return;
        }
        // Until the answer is done, contains(x, z) alone decides and the original check is
        // skipped.
        cir.setReturnValue(answer.contains(x, z));
    }
}
