// Stand-in for Subtle Effects' LavaFluidMixin: only the members this mod calls.
package einstein.subtle_effects.mixin.client.fluid;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.LavaFluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The lava's animate-tick handler: a spark leaps from the lava's surface. */
@Mixin(value = LavaFluid.class, remap = false)
public abstract class LavaFluidMixin {
    @Inject(method = "animateTick", at = @At("HEAD"))
    private void animateTick(Level level, BlockPos pos, FluidState state, RandomSource random, CallbackInfo ci) {
        if (level instanceof ClientLevel client) {
            client.addParticle(ParticleTypes.LAVA, pos.getX() + random.nextDouble(), pos.getY() + 1, pos.getZ() + random.nextDouble(), 0, 0.1, 0);
        }
    }
}
