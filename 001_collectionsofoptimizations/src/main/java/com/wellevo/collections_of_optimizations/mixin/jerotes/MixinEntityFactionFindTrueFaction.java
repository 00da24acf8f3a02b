package com.wellevo.collections_of_optimizations.mixin.jerotes;

import com.jerotes.jerotes.entity.Interface.FactionEntity;
import com.jerotes.jerotes.util.AttackFind;
import com.jerotes.jerotes.util.EntityFactionFind;
import com.jerotes.jerotes.util.Main;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/// [Jerotes: Original Fantasy Content](https://modrinth.com/mod/jerotes) — resolve the true faction
/// in one pass: the owner's faction if there is an owner, else the first marked faction from
/// persistent data, else the entity's first faction type name, else the first of all faction types.
@Mixin(value = EntityFactionFind.class, remap = false)
public abstract class MixinEntityFactionFindTrueFaction {

    @Inject(method = "getTrueFaction", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$trueFactionOnce(LivingEntity entity, CallbackInfoReturnable<String> cir) {
        // Flag off or a null entity falls through to the original method.
        if (!CoOConfig.jerotesTrueFactionOnce || entity == null) {
            return;
        }
        LivingEntity owner = AttackFind.getOwnerTrue(entity);
        if (owner != null) {
            // This call passes through this same injection, so the owner's own owner is followed
            // too.
            cir.setReturnValue(EntityFactionFind.getTrueFaction(owner));
            return;
        }
        // 8 = string tag type
        ListTag marked = Main.getJerotesPersistentData(entity).getList("jerotes_mob_faction", 8);
        if (!marked.isEmpty()) {
            // Only the first marked faction is used; any others are ignored.
            cir.setReturnValue(marked.getString(0));
            return;
        }
        // Entities that are not FactionEntity get an empty name and fall through to the full list.
        String first = entity instanceof FactionEntity faction ? faction.getFirstFactionTypeName() : "";
        if (!first.isEmpty()) {
            cir.setReturnValue(first);
            return;
        }
        List<String> all = FactionEntity.getFactionTypeListAll(entity);
        // An empty list gives an empty string rather than an exception.
        cir.setReturnValue(all.isEmpty() ? "" : all.get(0));
    }
}
