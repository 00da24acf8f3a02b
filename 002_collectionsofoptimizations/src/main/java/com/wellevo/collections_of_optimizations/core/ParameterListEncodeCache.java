/*
 * Wraps a Climate.ParameterList codec so that repeated NBT encodes of the same list, under the
 * same biome registry, return a copy of a stored tag. decode passes straight through. encode
 * either delegates, stores a new entry, checks a stored entry against the real codec, or replays
 * it. A single static flag shared by every wrapper turns caching off for all of them after one
 * failed check.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.level.biome.Climate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Codec wrapper that caches the NBT encoding of a biome parameter list per (biome registry, list).
 * For each cached list the first {@value #VERIFIED_REUSES} encodes still run the real codec and
 * compare its result with the cached tag; a mismatch or an empty result turns the cache off for the
 * rest of the run.
 *
 * Cached tags are stored as deep copies, and every reuse hands out a fresh copy, so callers that
 * change the returned tag cannot change the cached one.
 */
public final class ParameterListEncodeCache<T> implements Codec<Climate.ParameterList<T>> {
    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    private static final int VERIFIED_REUSES = 2;
    /**
     * Static and volatile: once any instance sets it, every instance on every thread delegates
     * from then on.
     */
    private static volatile boolean broken;

    private final Codec<Climate.ParameterList<T>> delegate;
    /** Weak keys: an entry goes away with its list. */
    private final Map<Climate.ParameterList<T>, Encoded> encoded =
            Collections.synchronizedMap(new WeakHashMap<>());

    private ParameterListEncodeCache(Codec<Climate.ParameterList<T>> delegate) {
        this.delegate = delegate;
    }

    public static <T> Codec<Climate.ParameterList<T>> wrap(Codec<Climate.ParameterList<T>> delegate) {
        return new ParameterListEncodeCache<>(delegate);
    }

    @Override
    public <R> DataResult<Pair<Climate.ParameterList<T>, R>> decode(DynamicOps<R> ops, R input) {
        return delegate.decode(ops, input);
    }

    @Override
    public <R> DataResult<R> encode(Climate.ParameterList<T> input, DynamicOps<R> ops, R prefix) {
        // Caching applies only to NBT encodes through RegistryOps whose prefix is the ops' own
        // empty value, compared by reference. Any other case goes straight to the delegate: a null
        // input, the switch off or the cache turned off.
        if (broken || !CoOConfig.vanillaReuseBiomeListEncoding || input == null
                || prefix != ops.empty() || !(prefix instanceof EndTag)
                || !(ops instanceof RegistryOps<R> registryOps)) {
            return delegate.encode(input, ops, prefix);
        }
        // The biome registry lookup is the owner an entry is bound to; without one, nothing is
        // cached.
        Object owner = registryOps.owner(Registries.BIOME).orElse(null);
        if (owner == null) return delegate.encode(input, ops, prefix);
        List<Pair<Climate.ParameterPoint, T>> values = input.values();
        Encoded e = encoded.get(input);
        // A stored entry is reused only when the owner is the same object and the list still holds
        // the identical elements in order. Otherwise the real encode runs, and if it succeeds with
        // a Tag, it replaces the entry with a reuse count of zero.
        if (e == null || e.owner != owner || !same(values, e.entries)) {
            DataResult<R> result = delegate.encode(input, ops, prefix);
            if (result.error().isEmpty() && result.result().isPresent()
                    && result.result().get() instanceof Tag tag) {
                encoded.put(input, new Encoded(owner, values.toArray(), copyInOrder(tag)));
            }
            return result;
        }
        // With VERIFIED_REUSES at 2, the second and third encodes of a list run the real codec and
        // compare its result. From the fourth encode on, the stored copy is replayed without
        // calling the delegate.
        if (e.reuses < VERIFIED_REUSES) {
            DataResult<R> fresh = delegate.encode(input, ops, prefix);
            if (!fresh.result().isEmpty() && e.tag.equals(fresh.result().get())) {
                e.reuses++;
                return fresh;
            }
            // An empty result or a differing tag sets the shared flag. The fresh result is still
            // returned, so this call's output is unaffected.
            broken = true;
            LOGGER.warn("A reused biome list encoding differed from a fresh one!! Biome lists are encoded fresh from now on.");
            return fresh;
        }
        @SuppressWarnings("unchecked")
        R replay = (R) copyInOrder(e.tag);
        return DataResult.success(replay);
    }

    /**
     * Deep copy that rebuilds compounds and lists, adding their entries in iteration order.
     */
    private static Tag copyInOrder(Tag tag) {
        if (tag instanceof CompoundTag compound) {
            CompoundTag copy = new CompoundTag();
            for (String key : compound.getAllKeys()) {
                // Rebuilding keeps the entries in the source's iteration order; leaf tags fall
                // through to their own copy method.
                copy.put(key, copyInOrder(compound.get(key)));
            }
            return copy;
        }
        if (tag instanceof ListTag list) {
            ListTag copy = new ListTag();
            for (Tag element : list) {
                copy.add(copyInOrder(element));
            }
            return copy;
        }
        return tag.copy();
    }

    /** True when the list holds exactly the same element instances, in the same order. */
    private static boolean same(List<?> values, Object[] entries) {
        if (values.size() != entries.length) return false;
        for (int i = 0; i < entries.length; i++) {
            // This compares by identity, not equals, so an element replaced by an equal new
            // instance still forces a fresh encode.
            if (values.get(i) != entries[i]) return false;
        }
        return true;
    }

    /** Report the wrapped codec's name. */
    @Override
    public String toString() {
        return delegate.toString();
    }

    private static final class Encoded {
        /**
         * The biome registry the tag was made under, compared by reference.
         */
        final Object owner;
        /** Snapshot of the list's elements, compared by identity. */
        final Object[] entries;
        /** The copied encoding; handed out only as fresh copies. */
        final Tag tag;
        /**
         * Number of checked reuses so far; replay starts once it reaches VERIFIED_REUSES.
         */
        int reuses;

        Encoded(Object owner, Object[] entries, Tag tag) {
            this.owner = owner;
            this.entries = entries;
            this.tag = tag;
        }
    }
}
