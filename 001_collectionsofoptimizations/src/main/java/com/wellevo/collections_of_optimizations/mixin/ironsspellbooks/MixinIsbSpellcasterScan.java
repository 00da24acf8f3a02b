/*
 * Replaces the box query made during the client player tick with a linear pass over
 * level.m_104735_(). That pass keeps each entity whose m_20191_() passes m_82381_ against the box
 * and that the filter accepts. The direct pass is used only when the flag is on and no entity is
 * excluded; every other call goes to the wrapped original with unchanged arguments. The direct
 * path builds a new mutable list on each call.
 */
package com.wellevo.collections_of_optimizations.mixin.ironsspellbooks;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import io.redspace.ironsspellbooks.player.ClientPlayerEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/// [Iron's Spells](https://modrinth.com/mod/irons-spells) — the client player tick collects entities
/// in a box via `getEntities`. When no entity is excluded, answer it by scanning the level's loaded
/// entities directly; otherwise fall back to the original call.
@Mixin(value = ClientPlayerEvents.class, remap = false)
public abstract class MixinIsbSpellcasterScan {

    @WrapOperation(method = "onPlayerTick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/multiplayer/ClientLevel;getEntities(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/phys/AABB;Ljava/util/function/Predicate;)Ljava/util/List;",
            remap = true), require = 0)
    private static List<Entity> coo$scanLoadedEntities(ClientLevel level, Entity except, AABB box,
                                                       Predicate<? super Entity> filter, Operation<List<Entity>> original) {
        // An excluded entity would need its own skip, so a non-null except keeps the original
        // query.
        if (CoOConfig.ironsspellbooksFlatSpellcasterScan && except == null) {
            List<Entity> found = new ArrayList<>();
            for (Entity entity : level.m_104735_()) {
                // The m_82381_ test runs first, so filter.test is only called for entities that
                // pass it.
                if (entity.m_20191_().m_82381_(box) && filter.test(entity)) {
                    found.add(entity);
                }
            }
            return found;
        }
        // Operation.call runs the original getEntities with the same level, except, box and
        // filter.
        return original.call(level, except, box, filter);
    }
}
