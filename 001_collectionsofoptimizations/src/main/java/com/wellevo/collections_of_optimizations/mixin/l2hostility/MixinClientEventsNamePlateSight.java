/*
 * Caches the player's line-of-sight check for nameplate rendering in a static map keyed by entity
 * id, so a target is tested once per game tick and later calls in that tick reuse the stored
 * result.
 */
package com.wellevo.collections_of_optimizations.mixin.l2hostility;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import dev.xkmc.l2hostility.events.ClientEvents;

import it.unimi.dsi.fastutil.ints.Int2LongOpenHashMap;

import java.lang.ref.WeakReference;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Samples nameplate line-of-sight once per target entity per game tick.
 */
@Mixin(value = ClientEvents.class, remap = false)
public abstract class MixinClientEventsNamePlateSight {
    @Unique
    private static final Int2LongOpenHashMap coo$sightByEntity = new Int2LongOpenHashMap();

    @Unique
    private static WeakReference<Level> coo$sightLevel = new WeakReference<>(null);

    // require = 0: the optimization is optional, so a missing target must not fail the mixin.
    // Cached entries pack the game time shifted left by one with the sight result in the low bit.
    @WrapOperation(method = "renderNamePlate",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/player/LocalPlayer;hasLineOfSight(Lnet/minecraft/world/entity/Entity;)Z",
                    remap = false),
            require = 0)
    private static boolean coo$sightOncePerTick(final LocalPlayer player,
                                                final Entity target,
                                                final Operation<Boolean> original) {
        if (!CoOConfig.l2hostilityNamePlateSightPerTick) return original.call(player, target);

        final Level level = player.level();
        // Ids are only unique within one level, so a level change drops all entries. The 4096 cap
        // bounds growth, and the weak reference avoids keeping a departed level in memory.
        if (level != coo$sightLevel.get() || coo$sightByEntity.size() > 4096) {
            coo$sightByEntity.clear();
            coo$sightLevel = new WeakReference<>(level);
        }
        final long stamp = level.getGameTime() << 1;
        // -1 marks a missing entry, which the cached >= 0 test rejects before the stamps are
        // compared.
        final long cached = coo$sightByEntity.getOrDefault(target.getId(), -1L);
        // At game time 100 the stamp is 200; a stored 201 masks to 200, matches and returns true.
        // At time 101 the stamp 202 misses, and sight is rechecked.
        if (cached >= 0L && (cached & ~1L) == stamp) return (cached & 1L) != 0L;

        final boolean sees = original.call(player, target);
        coo$sightByEntity.put(target.getId(), stamp | (sees ? 1L : 0L));
        return sees;
    }
}
