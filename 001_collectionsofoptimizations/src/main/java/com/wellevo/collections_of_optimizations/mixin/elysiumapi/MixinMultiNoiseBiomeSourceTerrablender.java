/*
 * Intercepts MultiNoiseBiomeSource.getNoiseBiome for Elysium API biome sources, looks up the base
 * biome and passes it through ElysiumReplacement.replace. Non-Elysium sources, a missing
 * dimension, missing registry access or a null base biome all fall through to the original method.
 * A result is returned early only when replace changed the biome or the resolve-once option
 * applies.
 */
package com.wellevo.collections_of_optimizations.mixin.elysiumapi;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ElysiumReplacement;

import net.jadenxgamer.elysium_api.impl.biome.ElysiumBiomeSource;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import terrablender.worldgen.IExtendedParameterList;

@Mixin(value = MultiNoiseBiomeSource.class, priority = 996, remap = false)
public abstract class MixinMultiNoiseBiomeSourceTerrablender {
    @Shadow
    private Climate.ParameterList<Holder<Biome>> parameters() {
        throw new AssertionError();
    }

    @Inject(
            method = "getNoiseBiome(IIILnet/minecraft/world/level/biome/Climate$Sampler;)Lnet/minecraft/core/Holder;",
            at = @At("HEAD"),
            cancellable = true
    )
    private void coo$replaceOnce(final int x,
                                 final int y,
                                 final int z,
                                 final Climate.Sampler sampler,
                                 final CallbackInfoReturnable<Holder<Biome>> cir) {
        // The mixin lands on every MultiNoiseBiomeSource, and this check limits it to Elysium
        // sources that have a dimension set.
        if (!(this instanceof ElysiumBiomeSource elysiumBiomeSource) || elysiumBiomeSource.getDimension() == null) {
            return;
        }

        RegistryAccess access = ElysiumReplacement.access();
        if (access == null) {
            return;
        }

        Climate.ParameterList<Holder<Biome>> parameters = parameters();
        // The positional lookup is used only when the list is Terrablender's extended list and
        // reports itself initialised; otherwise the plain findValue lookup is used.
        boolean initialized = parameters instanceof IExtendedParameterList<?> extended && extended.isInitialized();
        Climate.TargetPoint target = sampler.sample(x, y, z);
        Holder<Biome> current = initialized
                ? ((IExtendedParameterList<Holder<Biome>>) parameters).findValuePositional(target, x, y, z)
                : parameters.findValue(target);
        // With no base biome, the original method handles the position.
        if (current == null) {
            return;
        }

        Holder<Biome> replaced = ElysiumReplacement.replace(
                x,
                z,
                current,
                elysiumBiomeSource.getDimension(),
                elysiumBiomeSource.getWorldSeed(),
                access
        );
        // Example: replace returns the same holder, the list is initialised and
        // elysiumapiResolveBiomeOnce is on, so that holder is returned and the original lookup is
        // not repeated. With the option off, an unchanged result lets the original run its own
        // lookup again.
        if (!replaced.equals(current) || initialized && CoOConfig.elysiumapiResolveBiomeOnce) {
            cir.setReturnValue(replaced);
        }
    }
}
