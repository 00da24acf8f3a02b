/*
 * Appends RepairIronGolemBehavior at priority 6 to the list getWorkPackage returns for the
 * armorer, toolsmith and weaponsmith professions.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.google.common.collect.ImmutableList;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.wellevo.collections_of_optimizations.core.RepairIronGolemBehavior;
import com.mojang.datafixers.util.Pair;

import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.behavior.VillagerGoalPackages;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Adds {@link RepairIronGolemBehavior} at priority 6 to the work package
 * of armorers, toolsmiths and weaponsmiths. Other professions keep their
 * work package unchanged.
 */
@Mixin(value = VillagerGoalPackages.class, remap = false)
public abstract class MixinVillagerGolemRepair {

	/**
	 * require = 0 lets loading go on when getWorkPackage is not matched, and work packages then
	 * stay unchanged.
	 */
	@ModifyReturnValue(
			method = "getWorkPackage",
			at = @At("RETURN"),
			require = 0
	)
	private static ImmutableList<Pair<Integer, ? extends BehaviorControl<? super Villager>>> coo$addGolemRepair(
			ImmutableList<Pair<Integer, ? extends BehaviorControl<? super Villager>>> original,
			VillagerProfession profession,
			float speedModifier) {
		// Professions are compared by reference against the VillagerProfession constants; any
		// other profession gets the original list back untouched.
		if (profession == VillagerProfession.ARMORER
				|| profession == VillagerProfession.TOOLSMITH
				|| profession == VillagerProfession.WEAPONSMITH) {
			// The original entries are copied in their order and the new pair goes last; each
			// package built gets a fresh behavior instance, so separate packages never share one.
			return ImmutableList.<Pair<Integer, ? extends BehaviorControl<? super Villager>>>builder()
					.addAll(original)
					.add(Pair.of(6, new RepairIronGolemBehavior()))
					.build();
		}
		return original;
	}
}
