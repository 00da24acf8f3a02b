package com.wellevo.collections_of_optimizations.core;

import com.github.alexthe668.domesticationinnovation.server.enchantment.DIEnchantmentRegistry;
import com.github.alexthe668.domesticationinnovation.server.entity.TameableUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** Tracks entities carrying the healing aura enchantment per level, so nearby
 * healers can be found without scanning the level. */
public final class DomesticationHealers {

	/** The healers per level */
	private static final Map<Level, Set<LivingEntity>> HEALERS = new WeakHashMap<>();

	/** Records the entity if it carries the aura */
	public static void track(Entity entity) {
		// Only entities holding the aura when tracked are added; those that lose it are dropped in
		// nearby.
		if (entity instanceof LivingEntity living
				&& TameableUtils.hasEnchant(living, DIEnchantmentRegistry.HEALING_AURA)) {
			synchronized (HEALERS) {
				// Weak keys for the level and weak set entries, so neither unloaded levels nor
				// entities are held.
				HEALERS.computeIfAbsent(living.level(),
						l -> Collections.newSetFromMap(new WeakHashMap<>())).add(living);
			}
		}
	}

	/** Tracked healers near the entity that share its owner and are ready to heal;
	 * stale entries are dropped along the way */
	public static List<LivingEntity> nearby(LivingEntity tameable) {
		Level level = tameable.level();
		List<LivingEntity> candidates;
		synchronized (HEALERS) {
			var known = HEALERS.get(level);
			// Always a new mutable list, even when nothing is tracked.
			if (known == null || known.isEmpty()) return new ArrayList<>();
			// Copied under the lock and scanned outside it, so forget can take the lock per entry.
			candidates = new ArrayList<>(known);
		}
		// The search box grows 16 blocks horizontally and 4 vertically.
		AABB box = tameable.getBoundingBox().inflate(16.0D, 4.0D, 16.0D);
		List<LivingEntity> result = new ArrayList<>();
		for (LivingEntity otherTamed : candidates) {
			// Removed entities and those that changed level are dropped from this level's set.
			if (otherTamed.isRemoved() || otherTamed.level() != level) {
				forget(level, otherTamed);
				continue;
			}
			if (!TameableUtils.hasEnchant(otherTamed, DIEnchantmentRegistry.HEALING_AURA)) {
				forget(level, otherTamed);
				continue;
			}
			if (otherTamed.getBoundingBox().intersects(box) && EntitySelector.NO_SPECTATORS.test(otherTamed)
					&& TameableUtils.hasSameOwnerAs(otherTamed, tameable)
					&& TameableUtils.getHealingAuraTime(otherTamed) == 0) {
				result.add(otherTamed);
			}
		}
		return result;
	}

	private static void forget(Level level, LivingEntity entity) {
		synchronized (HEALERS) {
			var known = HEALERS.get(level);
			if (known != null) known.remove(entity);
		}
	}

	private DomesticationHealers() {}
}
