// Stand-in for Minecraft's PoseStack: only the members this mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Quaternionf;

/** A stack of transforms. */
public class PoseStack {
    public void mulPose(Quaternionf rotation) {
    }
}
