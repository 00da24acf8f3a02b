/*
 * Caches each Mob's PossessedCapability in a field that coo$wrCap from WrCapCache fills on its
 * first call, so later calls skip the capability lookup.
 */
package com.wellevo.collections_of_optimizations.mixin.witherreincarnated;

import com.alexander.witherreincarnated.capabilities.possessed.PossessedCapability;
import com.alexander.witherreincarnated.capabilities.possessed.PossessedCapabilityProvider;
import com.wellevo.collections_of_optimizations.core.WrCapCache;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Mob.class)
public abstract class MixinWrMobCapCache implements WrCapCache {

    @Unique
    private PossessedCapability coo$wrCap;

    @Override
    public PossessedCapability coo$wrCap() {
        PossessedCapability cap = coo$wrCap;
        // Null means no capability has been found yet; a missing capability stays null, so such
        // mobs repeat the lookup on every call.
        if (cap == null) {
            cap = ((Mob) (Object) this).getCapability(PossessedCapabilityProvider.CAP).orElse(null);
            coo$wrCap = cap;
        }
        return cap;
    }
}
