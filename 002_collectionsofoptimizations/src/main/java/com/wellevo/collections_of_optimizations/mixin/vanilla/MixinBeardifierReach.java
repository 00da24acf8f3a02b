/*
 * Narrows the pieces and junctions that Beardifier.compute iterates to those a BeardifierReach
 * plan lists for the sampled block. Both hooks replace the value compute reads from the
 * pieceIterator and junctionIterator fields, using the block x, y and z locals of that call. The
 * plan is built lazily from those same two iterators on the first sample and cached per
 * beardifier. BeardifierReach.NONE means the original iterators are used unchanged.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.BeardifierReach;

import it.unimi.dsi.fastutil.objects.ObjectListIterator;

import net.minecraft.world.level.levelgen.Beardifier;
import net.minecraft.world.level.levelgen.structure.pools.JigsawJunction;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = Beardifier.class, remap = false)
public abstract class MixinBeardifierReach {
    @Shadow @Final protected ObjectListIterator<Beardifier.Rigid> pieceIterator;
    @Shadow @Final protected ObjectListIterator<JigsawJunction> junctionIterator;

    /**
     * Null until the first sample. After that it holds either a plan or BeardifierReach.NONE, and
     * is never replaced.
     */
    @Unique private BeardifierReach coo$reach;

    @ModifyExpressionValue(
            method = "compute",
            at = @At(value = "FIELD", opcode = Opcodes.GETFIELD,
                    target = "Lnet/minecraft/world/level/levelgen/Beardifier;pieceIterator:Lit/unimi/dsi/fastutil/objects/ObjectListIterator;"),
            require = 0)
    private ObjectListIterator<Beardifier.Rigid> coo$piecesInReach(ObjectListIterator<Beardifier.Rigid> all,
            @Local(ordinal = 0) int blockX, @Local(ordinal = 1) int blockY, @Local(ordinal = 2) int blockZ) {
        // The first three int locals of compute are taken as block x, y and z, and the plan
        // returns the iterator for that position.
        BeardifierReach reach = coo$reach();
        return reach == BeardifierReach.NONE ? all : reach.pieces(blockX, blockY, blockZ);
    }

    @ModifyExpressionValue(
            method = "compute",
            at = @At(value = "FIELD", opcode = Opcodes.GETFIELD,
                    target = "Lnet/minecraft/world/level/levelgen/Beardifier;junctionIterator:Lit/unimi/dsi/fastutil/objects/ObjectListIterator;"),
            require = 0)
    private ObjectListIterator<JigsawJunction> coo$junctionsInReach(ObjectListIterator<JigsawJunction> all,
            @Local(ordinal = 0) int blockX, @Local(ordinal = 1) int blockY, @Local(ordinal = 2) int blockZ) {
        BeardifierReach reach = coo$reach();
        return reach == BeardifierReach.NONE ? all : reach.junctions(blockX, blockY, blockZ);
    }

    /** Planned the first time this beardifier is sampled, then reused for every later sample. */
    @Unique
    private BeardifierReach coo$reach() {
        BeardifierReach reach = coo$reach;
        if (reach == null) {
            // The config flag is read once per beardifier, so toggling it later has no effect on
            // one that has already been sampled.
            reach = CoOConfig.vanillaBoundBeardifierReach
                    ? BeardifierReach.plan(this, pieceIterator, junctionIterator)
                    : BeardifierReach.NONE;
            coo$reach = reach;
        }
        return reach;
    }
}
