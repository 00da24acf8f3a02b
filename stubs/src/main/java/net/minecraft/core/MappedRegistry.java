// Stand-in for Minecraft's MappedRegistry: only the members this mod calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry kept in a map, in registration order. */
public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value, RegistrationInfo info) {
        // A duplicate key silently replaces the earlier entry here and the info is ignored, unlike
        // Minecraft, which throws on a duplicate key.
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value);
        byKey.put(entryKey, holder);
        return holder;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> entryKey) {
        Holder.Reference<T> holder = byKey.get(entryKey);
        if (holder == null) throw new IllegalStateException("Missing key in " + key.location() + ": " + entryKey.location());
        return holder;
    }

    @Override
    public T get(ResourceLocation name) {
        for (Holder.Reference<T> holder : byKey.values()) {
            if (holder.key().location().equals(name)) return holder.value();
        }
        return null;
    }

    @Override
    public ResourceLocation getKey(T value) {
        for (Holder.Reference<T> holder : byKey.values()) {
            if (holder.value() == value) return holder.key().location();
        }
        return null;
    }

    public Set<ResourceLocation> keySet() {
        return byKey.keySet().stream().map(ResourceKey::location).collect(Collectors.toUnmodifiableSet());
    }

    @Override
    public Iterator<T> iterator() {
        return byKey.values().stream().map(Holder.Reference::value).iterator();
    }
}
