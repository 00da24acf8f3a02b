// Stand-in for Minecraft's BakedQuad: only the members this mod calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

/** A baked face: its vertex positions and the way it faces. */
public class BakedQuad {
    private final float[] vertices;
    private final Direction direction;

    public BakedQuad(float[] vertices, Direction direction) {
        this.vertices = vertices;
        this.direction = direction;
    }

    public float[] getVertices() {
        return vertices;
    }

    public Direction getDirection() {
        return direction;
    }
}
