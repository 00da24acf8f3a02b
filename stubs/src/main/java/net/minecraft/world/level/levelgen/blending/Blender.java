// Stand-in for Minecraft's Blender: only the members this mod calls.
package net.minecraft.world.level.levelgen.blending;

/** Blends new terrain into old chunks; empty blends nothing. */
public class Blender {
    private static final Blender EMPTY = new Blender();

    public static Blender empty() {
        return EMPTY;
    }
}
