/*
 * Adds an int field to every TagKey, read and written through the overloaded coo$tagNumber methods
 * of TagKeyNumber.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.TagKeyNumber;

import net.minecraft.tags.TagKey;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Stores a small integer on each {@link TagKey}, usable as a cheap tag
 * identity.
 */
@Mixin(value = TagKey.class, remap = false)
public abstract class MixinTagKeyNumber implements TagKeyNumber {

	/**
	 * Zero until coo$tagNumber(int) is called; transient keeps it out of Java serialization of the
	 * key.
	 */
	@Unique private transient int coo$number;

	@Override
	public int coo$tagNumber() {
		return this.coo$number;
	}

	@Override
	public void coo$tagNumber(int n) {
		this.coo$number = n;
	}
}
