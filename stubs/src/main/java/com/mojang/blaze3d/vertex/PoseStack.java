// Stand-in for Minecraft's PoseStack: only the members this mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Quaternionf;

/** A stack of transforms for rendering. */
public class PoseStack {
    public void pushPose() {
    }

    public void popPose() {
    }

    public void scale(float x, float y, float z) {
    }

    public void mulPose(Quaternionf quaternion) {
    }

    public void translate(float x, float y, float z) {
    }
}
