// Stand-in for Minecraft's Holder: only the members this mod calls.
package net.minecraft.core;

/** A reference to a registry value. */
public interface Holder<T> {
    T value();
}
