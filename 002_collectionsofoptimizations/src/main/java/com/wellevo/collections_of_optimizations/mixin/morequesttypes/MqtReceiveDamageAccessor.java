/*
 * Exposes ReceiveDamageEventBuffer's static BUCKETS map, keyed by UUID, to code outside that
 * class.
 */
package com.wellevo.collections_of_optimizations.mixin.morequesttypes;

import java.util.Map;
import java.util.UUID;

import net.pixeldreamstudios.morequesttypes.event.ReceiveDamageEventBuffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Access to the static {@code BUCKETS} map. The inner value type is left as a wildcard.
 */
@Mixin(value = ReceiveDamageEventBuffer.class, remap = false)
public interface MqtReceiveDamageAccessor {
	/**
	 * Mixin supplies the body at load time; the AssertionError only fires if the accessor was
	 * never applied.
	 */
	@Accessor("BUCKETS")
	static Map<UUID, ? extends Map<Long, ?>> coo$buckets() {
		throw new AssertionError();
	}
}
