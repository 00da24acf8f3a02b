/*
 * Decides per entity class whether its instances could ever be tamed: true for classes assignable
 * to Axolotl, Fox, Rabbit, Frog, ModifedToBeTameable or TamableAnimal. ClassValue computes the
 * answer once per class, so later checks are a lookup.
 */
package com.wellevo.collections_of_optimizations.core;

import com.github.alexthe668.domesticationinnovation.server.entity.ModifedToBeTameable;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.frog.Frog;

/** Whether instances of an entity class could ever be tamed, cached per class. */
public final class DomesticationTameable {

	/**
	 * isAssignableFrom also matches subclasses and implementors, so a class extending Fox returns
	 * true while one unrelated to all six types returns false.
	 */
	private static final ClassValue<Boolean> POSSIBLE = new ClassValue<>() {
		@Override
		protected Boolean computeValue(Class<?> cls) {
			return Axolotl.class.isAssignableFrom(cls) || Fox.class.isAssignableFrom(cls)
					|| Rabbit.class.isAssignableFrom(cls) || Frog.class.isAssignableFrom(cls)
					|| ModifedToBeTameable.class.isAssignableFrom(cls)
					|| TamableAnimal.class.isAssignableFrom(cls);
		}
	};

	public static boolean canEverBeTamed(Class<?> entity) {
		return POSSIBLE.get(entity);
	}

	private DomesticationTameable() {}
}
