// Stand-in for Minecraft's StructureStart: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure;

/** A placed structure; invalid when nothing was placed. */
public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(false);

    private final boolean valid;

    public StructureStart(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }
}
