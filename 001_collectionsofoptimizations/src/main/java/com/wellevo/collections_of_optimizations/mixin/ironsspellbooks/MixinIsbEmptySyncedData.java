/*
 * Rewrites two steps of the client spell-data lookup in getSyncedSpellData. The instanceof test
 * against the magic-entity interface is answered from a per-class cache. The construction of fresh
 * synced data for an entity is replaced by the one shared empty instance. Both follow the same
 * config flag, and with it off each redirect does what the original step did.
 */
package com.wellevo.collections_of_optimizations.mixin.ironsspellbooks;

import com.wellevo.collections_of_optimizations.CoOConfig;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.capabilities.magic.SyncedSpellData;
import io.redspace.ironsspellbooks.player.ClientMagicData;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/// [Iron's Spells](https://modrinth.com/mod/irons-spells) — hand every magic-less entity the shared
/// empty synced data instead of a fresh defaults object, and answer the `IMagicEntity` instanceof
/// check from a per-class cache.
@Mixin(value = ClientMagicData.class, remap = false)
public abstract class MixinIsbEmptySyncedData {

    @Shadow
    @Final
    private static SyncedSpellData emptySyncedData;

    /**
     * ClassValue runs computeValue once per runtime class and returns the stored result on later
     * lookups for that class.
     */
    @Unique
    private static final ClassValue<Boolean> coo$magic = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            return IMagicEntity.class.isAssignableFrom(type);
        }
    };

    @Redirect(method = "getSyncedSpellData", at = @At(value = "CONSTANT",
            args = "classValue=io/redspace/ironsspellbooks/api/entity/IMagicEntity", ordinal = 0), require = 0)
    private static boolean coo$isMagic(Object entity, Class<?> type) {
        // The null check keeps the instanceof rule that null is never an instance; with the flag
        // off, isInstance gives the original answer.
        return entity != null && (CoOConfig.ironsspellbooksShareEmptySyncedData ? coo$magic.get(entity.getClass()) : type.isInstance(entity));
    }

    @Redirect(method = "getSyncedSpellData", at = @At(value = "NEW",
            target = "(Lnet/minecraft/world/entity/LivingEntity;)Lio/redspace/ironsspellbooks/capabilities/magic/SyncedSpellData;"), require = 0)
    private static SyncedSpellData coo$shareEmptyData(LivingEntity entity) {
        // Every entity that reaches this constructor gets the same object, so a change made to the
        // result would be seen for all of them.
        return CoOConfig.ironsspellbooksShareEmptySyncedData ? emptySyncedData : new SyncedSpellData(entity);
    }
}
