package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.RingEarlyAnswer;

import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Answers in-ring questions against the early candidate list
 * instead of the full generation
 */
@Mixin(ConcentricRingsStructurePlacement.class)
public abstract class MixinRingEarlyPlacement {

    /**
     * Answers from the early ring list while the full
     * generation is still running
     * @param state the chunk generator structure state
     * @param chunkX the chunk x to test
     * @param chunkZ the chunk z to test
     * @param cir the callback carrying the verdict
     */
    @Inject(method = "isPlacementChunk", at = @At("HEAD"), cancellable = true)
    private void coo$answerEarly(
            final ChunkGeneratorStructureState state,
            final int chunkX,
            final int chunkZ,
            final CallbackInfoReturnable<Boolean> cir)
    {
        // When disabled, return before touching the state so vanilla decides every placement
        // query.
        if (!RingEarlyAnswer.enabled()) {
            return;
        }
        state.m_254958_();
        // The state must implement RingEarlyAnswer.Source, or this cast throws on every query.
        final RingEarlyAnswer early = ((RingEarlyAnswer.Source) state).coo$ringEarly(
                (ConcentricRingsStructurePlacement) (Object) this
        );

        // A null means no early list exists for this ring, so vanilla answers.
        if (early == null) {
            return;
        }

        if (early.done()) {
            // the full generation is available: vanilla
            // answers, the early list is only audited
            early.audit(chunkX, chunkZ);
            return;
        }

        // Setting the return value cancels the original, so during generation the early list alone
        // decides.
        cir.setReturnValue(early.contains(chunkX, chunkZ));
    }
}
