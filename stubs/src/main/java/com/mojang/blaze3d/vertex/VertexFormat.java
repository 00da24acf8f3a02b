// Stand-in for Minecraft's VertexFormat: only the members this mod calls.
package com.mojang.blaze3d.vertex;

/** A vertex layout: its size in bytes. */
public class VertexFormat {
    private final int vertexSize;

    public VertexFormat(int vertexSize) {
        this.vertexSize = vertexSize;
    }

    public int getVertexSize() {
        return vertexSize;
    }

    /** How vertices form primitives. */
    public enum Mode {
        LINES, QUADS, TRIANGLES
    }
}
