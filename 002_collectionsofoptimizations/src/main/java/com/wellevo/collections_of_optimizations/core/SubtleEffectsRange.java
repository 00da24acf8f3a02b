/*
 * Client-side test of whether an entity is the local player or lies within a given block distance
 * of that player, answering false when there is no local player.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Distance check between the local player and an entity.
 */
public final class SubtleEffectsRange {
	private SubtleEffectsRange() {}

	/** True if the entity is the local player or within {@code range} of it; false without a player. */
	public static boolean innerRange(Entity entity, int range) {
		Player player = Minecraft.getInstance().player;
		if (player == null) return false;
		// closerThan compares squared distance strictly, so an entity exactly range blocks away
		// counts as out of range.
		return player.is(entity) || player.position().closerThan(entity.position(), range);
	}
}
