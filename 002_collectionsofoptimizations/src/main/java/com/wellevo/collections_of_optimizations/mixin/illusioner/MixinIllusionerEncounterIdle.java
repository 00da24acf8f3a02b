/*
 * Skips the illusioner EncounterManager server tick when it has nothing to track, by reading its
 * two shadowed collections at the head of tick.
 */
package com.wellevo.collections_of_optimizations.mixin.illusioner;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * PERF — HEAD-cancels the illusioner {@code EncounterManager} tick when there is no active
 * encounter and nothing is awaiting recovery. Once either collection has entries the original
 * tick body runs untouched. Gated by the config toggle.
 */
@Mixin(targets = "com.fqkeh.illusioner.encounter.EncounterManager", remap = false)
public abstract class MixinIllusionerEncounterIdle {

    /**
     * Shadowed only to be checked for emptiness; the value type is left open because entries are
     * never read here.
     */
    @Shadow @Final private Map<UUID, ?> encounters;
    @Shadow @Final private Set<UUID> pendingRecovery;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$skipIdleTick(MinecraftServer server, CallbackInfo ci) {
        // Both collections must be empty; a single pending recovery with no active encounter still
        // lets the full tick run, and with the toggle off the tick is never cancelled.
        if (CoOConfig.illusionerSkipIdleEncounterTick
                && this.encounters.isEmpty() && this.pendingRecovery.isEmpty()) {
            ci.cancel();
        }
    }
}
