// Stand-in for Minecraft's Position: only the members this mod calls.
package net.minecraft.core;

/** A point in space. */
public interface Position {
    double x();

    double y();

    double z();
}
