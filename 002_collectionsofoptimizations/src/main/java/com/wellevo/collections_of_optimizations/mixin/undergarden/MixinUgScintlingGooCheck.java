/*
 * Skips NeoForge's grief check in Scintling.aiStep when no goo could be placed at the scintling's
 * feet, and returns false as if griefing were denied. coo$anyRoom tests the four blocks under
 * quarter-block offsets from the entity's position, at its feet height.
 */
package com.wellevo.collections_of_optimizations.mixin.undergarden;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.EventHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import quek.undergarden.entity.animal.Scintling;
import quek.undergarden.registry.UGBlocks;

/**
 * Undergarden
 *
 * <p>Before {@code Scintling.aiStep()} asks {@code EventHooks.canEntityGrief},
 * check whether any of the four positions around the scintling's feet is empty
 * and can hold goo. If none can, griefing is reported as denied without running
 * the grief check.</p>
 */
@Mixin(value = Scintling.class, remap = false)
public abstract class MixinUgScintlingGooCheck {

    @Redirect(
            method = "aiStep",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/neoforged/neoforge/event/EventHooks;canEntityGrief(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/Entity;)Z"
            )
    )
    private boolean coo$roomFirst(Level level, Entity entity) {
        // When the flag is off or there is room, the event hook decides as before.
        if (CoOConfig.undergardenScintlingGooCheck && !coo$anyRoom(level, entity)) {
            return false;
        }
        return EventHooks.canEntityGrief(level, entity);
    }

    private static boolean coo$anyRoom(Level level, Entity self) {
        BlockState goo = UGBlocks.GOO.get().defaultBlockState();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int y = Mth.floor(self.getY());
        for (int l = 0; l < 4; l++) {
            // l%2*2-1 gives -1,1,-1,1 and l/2%2*2-1 gives -1,-1,1,1, so the offsets cover all four
            // ±0.25 corners; x 10.1 gives floor(9.85) = 9 and floor(10.35) = 10.
            int x = Mth.floor(self.getX() + (l % 2 * 2 - 1) * 0.25F);
            int z = Mth.floor(self.getZ() + (l / 2 % 2 * 2 - 1) * 0.25F);
            pos.set(x, y, z);
            // A spot counts only if it is empty and a default goo state could survive there; the
            // first such spot ends the loop.
            if (level.isEmptyBlock(pos) && goo.canSurvive(level, pos)) {
                return true;
            }
        }
        return false;
    }
}
