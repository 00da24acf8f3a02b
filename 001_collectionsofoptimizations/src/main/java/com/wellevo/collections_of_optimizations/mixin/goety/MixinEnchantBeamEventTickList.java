/*
 * Caches, per level and game time, the living entities that have an enchanter, and hands that list
 * to renderBeams in place of the full render entity iterable. The three static fields are the
 * cache key and value, shared by every call.
 */
package com.wellevo.collections_of_optimizations.mixin.goety;

import com.Polarice3.Goety.client.events.EnchantBeamEvent;
import com.Polarice3.Goety.utils.MiscCapHelper;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Replaces the entity list iterated by {@link EnchantBeamEvent#renderBeams} with a
 * once-per-tick list of enchanted entities, so {@code MiscCapHelper.getEnchanter}
 * is not called for every visible entity every frame. The list is rebuilt when
 * the level or its game time changes.
 */
@Mixin(value = EnchantBeamEvent.class, remap = false)
public abstract class MixinEnchantBeamEventTickList {

    /**
     * One list instance is reused and refilled in place, so renderBeams always receives the same
     * object.
     */
    @Unique
    private static final List<Entity> coo$enchanted = new ArrayList<>();
    @Unique
    private static ClientLevel coo$level;
    /**
     * The field starts at Long.MIN_VALUE beside a null level; a non-null level never equals null,
     * so the first enabled call always rebuilds.
     */
    @Unique
    private static long coo$tick = Long.MIN_VALUE;

    @WrapOperation(
            method = "renderBeams",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/multiplayer/ClientLevel;entitiesForRendering()Ljava/lang/Iterable;",
                    remap = true),
            require = 0)
    private static Iterable<Entity> coo$onlyEnchanted(ClientLevel level, Operation<Iterable<Entity>> original) {
        // When disabled, the full iterable is returned and the cache is left as it was.
        if (!CoOConfig.goetyTickListEnchantBeams) {
            return original.call(level);
        }
        long tick = level.getGameTime();
        // Frames at game time 100 in the same level reuse one list, and the first frame at 101 or
        // in another level rebuilds it. Entities that appear after a rebuild are missed until the
        // game time changes.
        if (tick != coo$tick || level != coo$level) {
            coo$tick = tick;
            coo$level = level;
            coo$enchanted.clear();
            for (Entity entity : original.call(level)) {
                if (entity instanceof LivingEntity living
                        && !living.isRemoved()
                        && MiscCapHelper.getEnchanter(living) != null) {
                    coo$enchanted.add(entity);
                }
            }
        }
        return coo$enchanted;
    }
}
