// Stand-in for Minecraft's Vec3: only the members this mod calls.
package net.minecraft.world.phys;

/** A position or direction in doubles. */
public record Vec3(double x, double y, double z) {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
}
