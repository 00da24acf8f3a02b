package com.wellevo.collections_of_optimizations.mixin.aquamirae;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.core.AquamiraeMultipartCount;
import com.wellevo.collections_of_optimizations.core.CoOMixinCanceller;

import dev.obscuria.aquamirae.api.common.entity.MultipartEntity;
import dev.obscuria.aquamirae.api.common.entity.SubPartEntity;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Lets {@link Level#getEntities} return Aquamirae multipart sub-parts from the same entity walk.
 *
 * <p>Wraps the {@code LevelEntityGetter#get} walk in {@code Level#getEntities} and, for each
 * {@link MultipartEntity} other than the excluded entity, adds every {@link SubPartEntity} that
 * passes the caller's {@code predicate} to the result list.
 *
 * <p>Only active when {@link AquamiraeMultipartCount} reports multipart entities and the
 * {@code MixinLevel} canceller is active; otherwise the walk runs unchanged.
 */
@Mixin(value = Level.class, remap = false)
public abstract class MixinAquamiraeShellbackParts {

    @WrapOperation(
            method = "getEntities(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/phys/AABB;Ljava/util/function/Predicate;)Ljava/util/List;",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/entity/LevelEntityGetter;get(Lnet/minecraft/world/phys/AABB;Ljava/util/function/Consumer;)V")
    )
    private void coo$shellbackParts(LevelEntityGetter<Entity> getter, AABB box, Consumer<Entity> consumer,
                                    Operation<Void> original,
                                    @Local(argsOnly = true) Entity except,
                                    @Local(argsOnly = true) Predicate<? super Entity> predicate,
                                    @Local List<Entity> list) {
        if (!AquamiraeMultipartCount.any() || !CoOMixinCanceller.isActive("dev.obscuria.aquamirae.integration.mixin.MixinLevel")) {
            // No multipart entities or canceller inactive: run the stock walk.
            original.call(getter, box, consumer);
            return;
        }
        // Collect sub-parts of multipart entities in the same walk.
        original.call(getter, box, (Consumer<Entity>) found -> {
            consumer.accept(found);
            if (found == except || !(found instanceof MultipartEntity multipart)) return;
            for (SubPartEntity<?> part : multipart.getSubParts()) {
                if (predicate.test(part)) {
                    list.add(part);
                }
            }
        });
    }
}
