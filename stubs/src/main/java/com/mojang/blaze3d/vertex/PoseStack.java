// Stand-in for Minecraft's PoseStack: only the members this mod calls.
package com.mojang.blaze3d.vertex;

/** A stack of transforms for rendering. */
public class PoseStack {
}
