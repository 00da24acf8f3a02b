/*
 * Groups two mixins that both pass entities to DomesticationHealers.track. One runs at the start
 * of Domestication Innovation's CommonProxy.onEntityJoinWorldEvent for each entity joining a
 * level. The other runs after Citadel's CitadelEntityData.setCitadelTag returns, so entities are
 * seen both on joining and whenever their Citadel tag is set. The outer class only holds them, and
 * its private constructor blocks outside instantiation.
 */
package com.wellevo.collections_of_optimizations.mixin.domesticationinnovation;

import com.github.alexthe666.citadel.server.entity.CitadelEntityData;
import com.github.alexthe668.domesticationinnovation.server.CommonProxy;
import com.wellevo.collections_of_optimizations.core.DomesticationHealers;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class MixinDIHealerTracking {
    private MixinDIHealerTracking() {
    }

    @Mixin(value = CommonProxy.class, remap = false)
    public abstract static class Join {
        @Inject(
                method = "onEntityJoinWorldEvent",
                at = @At(value = "HEAD")
        )
        private void coo$trackJoiningHealer(final EntityJoinLevelEvent event, final CallbackInfo ci) {
            // Every joining entity is passed, whatever its type, before the proxy's own handling
            // runs.
            DomesticationHealers.track(event.getEntity());
        }
    }

    @Mixin(value = CitadelEntityData.class, remap = false)
    public abstract static class TagSync {
        @Inject(
                method = "setCitadelTag",
                at = @At(value = "RETURN")
        )
        private static void coo$trackTaggedHealer(final LivingEntity entity, final CompoundTag tag, final CallbackInfo ci) {
            // Runs at RETURN, after setCitadelTag's own body has finished.
            DomesticationHealers.track(entity);
        }
    }
}
