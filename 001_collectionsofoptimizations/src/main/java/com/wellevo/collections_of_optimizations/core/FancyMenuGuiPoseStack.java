/*
 * Extends the pose stack with three deques of scale, translation and rotation state, one frame per
 * pushPose. After each change it sends the top frame to FancyMenu's static active-render setters.
 * pushPose copies the top frame, the transform methods edit it in place, and popPose drops it, so
 * the deques stay in step with the pose stack as long as pushes and pops pair up.
 */
package com.wellevo.collections_of_optimizations.core;

import com.mojang.blaze3d.vertex.PoseStack;

import de.keksuccino.fancymenu.util.rendering.RenderRotationUtil;
import de.keksuccino.fancymenu.util.rendering.RenderScaleUtil;
import de.keksuccino.fancymenu.util.rendering.RenderTranslationUtil;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Quaternionf;

/**
 * A {@link PoseStack} that tracks FancyMenu's active render scale, translation and rotation
 * alongside the pose and publishes them to FancyMenu's render utilities.
 */
public final class FancyMenuGuiPoseStack extends PoseStack {

    private final Deque<Float> scales = new ArrayDeque<>();

    private final Deque<RenderTranslationUtil.TranslationState> translations = new ArrayDeque<>();

    private final Deque<RenderRotationUtil.RotationState> rotations = new ArrayDeque<>();

    public FancyMenuGuiPoseStack() {
        // Base entries, so the deques are never empty.
        this.scales.addLast(1.0F);
        this.translations.addLast(new RenderTranslationUtil.TranslationState());
        this.rotations.addLast(new RenderRotationUtil.RotationState());
    }

    @Override
    public void pushPose() {
        super.pushPose();
        // Copies the top state instead of sharing it, so later changes are undone by popPose.
        this.scales.addLast(this.scales.getLast());
        RenderTranslationUtil.TranslationState last = this.translations.getLast();
        RenderTranslationUtil.TranslationState next = new RenderTranslationUtil.TranslationState();
        next.x = last.x;
        next.y = last.y;
        next.z = last.z;
        this.translations.addLast(next);
        this.rotations.addLast(new RenderRotationUtil.RotationState(this.rotations.getLast()));
        this.publishAll();
    }

    @Override
    public void popPose() {
        // The base entries stay, so getLast never fails after more popPose calls than pushPose
        // calls.
        super.popPose();
        // Down to the base entry and no further.
        if (this.scales.size() > 1) {
            this.scales.removeLast();
        }
        if (this.translations.size() > 1) {
            this.translations.removeLast();
        }
        if (this.rotations.size() > 1) {
            this.rotations.removeLast();
        }
        this.publishAll();
    }

    @Override
    public void scale(float x, float y, float z) {
        super.scale(x, y, z);
        // Replaces the top scale with its product with the factor FancyMenu derives from x, y and
        // z; a top of 2 and a factor of 0.5 give 1. Pushes above copy this value, and a pop
        // restores the value below.
        float scale = this.scales.removeLast() * RenderScaleUtil.getAbsoluteScaleFactor_FancyMenu(x, y, z);
        this.scales.addLast(scale);
        RenderScaleUtil.setActiveRenderScale_FancyMenu(scale);
    }

    @Override
    public void mulPose(Quaternionf quaternion) {
        super.mulPose(quaternion);
        RenderRotationUtil.RotationState rotation = this.rotations.getLast();
        // Rotation accumulates in the top frame's state object, which is then handed to FancyMenu.
        rotation.mul(quaternion);
        RenderRotationUtil.setActiveRenderRotation_FancyMenu(rotation);
    }

    @Override
    public void translate(float x, float y, float z) {
        super.translate(x, y, z);
        RenderTranslationUtil.TranslationState translation = this.translations.getLast();
        // Offsets are multiplied by FancyMenu's current additional scale before being added, so
        // translate(10, 0, 0) at scale 2 adds 20 to x. The factor comes from RenderScaleUtil, not
        // from this stack's scales deque.
        float scale = RenderScaleUtil.getCurrentAdditionalRenderScale();
        translation.x += x * scale;
        translation.y += y * scale;
        translation.z += z * scale;
        RenderTranslationUtil.setActiveRenderTranslation_FancyMenu(translation.x, translation.y, translation.z);
    }

    private void publishAll() {
        // Called after push and pop so FancyMenu sees the state of whichever frame is now on top.
        RenderScaleUtil.setActiveRenderScale_FancyMenu(this.scales.getLast());
        RenderTranslationUtil.TranslationState translation = this.translations.getLast();
        RenderTranslationUtil.setActiveRenderTranslation_FancyMenu(translation.x, translation.y, translation.z);
        RenderRotationUtil.setActiveRenderRotation_FancyMenu(this.rotations.getLast());
    }
}
