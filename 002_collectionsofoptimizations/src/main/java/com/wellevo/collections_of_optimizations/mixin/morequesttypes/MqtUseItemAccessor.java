/*
 * Exposes UseItemEventBuffer's static BUCKETS and SEEN maps, both keyed by UUID, to code outside
 * that class.
 */
package com.wellevo.collections_of_optimizations.mixin.morequesttypes;

import java.util.Map;
import java.util.UUID;

import net.pixeldreamstudios.morequesttypes.event.UseItemEventBuffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Access to the static {@code BUCKETS} / {@code SEEN} maps. The inner value type is left as a
 * wildcard.
 */
@Mixin(value = UseItemEventBuffer.class, remap = false)
public interface MqtUseItemAccessor {
	/**
	 * Mixin replaces this body with the field read; the throw marks an unapplied accessor.
	 */
	@Accessor("BUCKETS")
	static Map<UUID, ? extends Map<Long, ?>> coo$buckets() {
		throw new AssertionError();
	}

	/**
	 * Same shape as BUCKETS, read from SEEN.
	 */
	@Accessor("SEEN")
	static Map<UUID, ? extends Map<Long, ?>> coo$seen() {
		throw new AssertionError();
	}
}
