/*
 * Swaps the spatial entity query in the ISB client player tick for a linear pass over all entities
 * the client level exposes for rendering, testing each one against the query box and the filter
 * directly.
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

/**
 * PERF — replaces the {@code ClientLevel.getEntities(except, box, predicate)} call in ISB's
 * {@code ClientPlayerEvents.onPlayerTick} with a flat iteration over
 * {@code entitiesForRendering()}, keeping entities whose bounding box intersects the box and
 * that pass the predicate. Only applies when {@code except} is null and the config toggle is on;
 * otherwise the original call runs.
 */
@Mixin(value = ClientPlayerEvents.class, remap = false)
public abstract class MixinIsbSpellcasterScan {

    @WrapOperation(
            method = "onPlayerTick",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/multiplayer/ClientLevel;getEntities(Lnet/minecraft/world/entity/Entity;"
                            + "Lnet/minecraft/world/phys/AABB;Ljava/util/function/Predicate;)Ljava/util/List;",
                    remap = false),
            require = 0)
    private static List<Entity> coo$scanLoadedEntities(ClientLevel level, Entity except, AABB box,
                                                       Predicate<? super Entity> filter,
                                                       Operation<List<Entity>> original) {
        // A non-null `except` keeps the original behaviour.
        if (CoOConfig.ironsspellbooksFlatSpellcasterScan && except == null) {
            List<Entity> out = new ArrayList<>();
            // Every entity in the client level is visited whatever its distance, so the cost grows
            // with the entity count rather than with the box size.
            for (Entity entity : level.entitiesForRendering()) {
                // Box intersection is tested first, so the filter only runs on entities that
                // overlap the box; results come in entitiesForRendering order, not the order of
                // the spatial lookup.
                if (entity.getBoundingBox().intersects(box) && filter.test(entity)) {
                    out.add(entity);
                }
            }
            // A new mutable list is built on each call, matching the List return type of the
            // replaced query.
            return out;
        }
        return original.call(level, except, box, filter);
    }
}
