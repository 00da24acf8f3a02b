// Stand-in for Minecraft's ModelPart: only the members this mod calls.
package net.minecraft.client.model.geom;

import java.util.List;

/** A part of an entity model: its cubes. */
public final class ModelPart {
    private final List<Cube> cubes;

    public ModelPart(List<Cube> cubes) {
        this.cubes = cubes;
    }

    /** A box of a model part. */
    public static class Cube {
    }
}
