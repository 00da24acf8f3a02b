// Stand-in for Blaze3D's RenderTarget: only the members this mod calls.
package com.mojang.blaze3d.pipeline;

/** A frame buffer. */
public abstract class RenderTarget {
}
