// Stand-in for Minecraft's RegistryOps: only the members this mod calls.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

import java.util.Optional;

import net.minecraft.core.HolderOwner;
import net.minecraft.core.Registry;

/** A format that can refer to registry entries. */
public abstract class RegistryOps<T> implements DynamicOps<T> {
    public abstract <E> Optional<HolderOwner<E>> owner(ResourceKey<? extends Registry<? extends E>> registry);
}
