// Stand-in for Blaze3D's BufferBuilder: only the members this mod calls.
package com.mojang.blaze3d.vertex;

/** Builds a vertex buffer. */
public abstract class BufferBuilder implements VertexConsumer {
}
