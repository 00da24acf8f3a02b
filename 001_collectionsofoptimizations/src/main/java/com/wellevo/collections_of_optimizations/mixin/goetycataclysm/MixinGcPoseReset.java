package com.wellevo.collections_of_optimizations.mixin.goetycataclysm;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * goetycataclysm — {@link HierarchicalModel} {@code setupAnim}: the first
 * {@link Stream#forEach} call, the stream-based pose reset of every part, is replaced by a
 * plain recursion over the root part's {@code children} map.
 */
@Pseudo
@Mixin(
        targets = {
                "com.Polarice3.goety_cataclysm.client.render.model.AncientRemnantServantModel",
                "com.Polarice3.goety_cataclysm.client.render.model.AptrgangrServantModel",
                "com.Polarice3.goety_cataclysm.client.render.model.CindariaServantModel",
                "com.Polarice3.goety_cataclysm.client.render.model.ClawdianServantModel",
                "com.Polarice3.goety_cataclysm.client.render.model.DraugrNecromancerModel",
                "com.Polarice3.goety_cataclysm.client.render.model.DraugrServantModel",
                "com.Polarice3.goety_cataclysm.client.render.model.EliteDraugrServantModel",
                "com.Polarice3.goety_cataclysm.client.render.model.FlareBombModel",
                "com.Polarice3.goety_cataclysm.client.render.model.HippocamtusServantModel",
                "com.Polarice3.goety_cataclysm.client.render.model.IgnitedBerserkerServantModel",
                "com.Polarice3.goety_cataclysm.client.render.model.KobolediatorServantModel",
                "com.Polarice3.goety_cataclysm.client.render.model.NMServantModel",
                "com.Polarice3.goety_cataclysm.client.render.model.ProwlerServantModel",
                "com.Polarice3.goety_cataclysm.client.render.model.RoyalDraugrServantModel",
                "com.Polarice3.goety_cataclysm.client.render.model.StormSerpentModel",
                "com.Polarice3.goety_cataclysm.client.render.model.SymbioctoServantModel",
                "com.Polarice3.goety_cataclysm.client.render.model.UrchinkinServantModel"
        },
        remap = false
)
public abstract class MixinGcPoseReset {

    /**
     * Wraps the first {@code Stream.forEach} in {@code setupAnim}; when the gate is on, the
     * stream and its action are discarded and the parts under {@code root()} are reset
     * directly instead.
     */
    @SuppressWarnings("DataFlowIssue")
    @WrapOperation(
            method = {"setupAnim", "m_6973_"},
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/util/stream/Stream;forEach(Ljava/util/function/Consumer;)V",
                    ordinal = 0
            ),
            require = 0
    )
    private void coo$walkReset(Stream<?> parts, Consumer<?> action, Operation<Void> original) {
        // With the gate off the original forEach runs unchanged; only the first forEach in
        // setupAnim is ever wrapped, and later ones are left alone.
        if (!CoOConfig.goetycataclysmLeanPoseReset) {
            original.call(parts, action);
            return;
        }
        // The stream and its action are never consumed. The result matches the original only while
        // that forEach applied resetPose() to exactly the parts reachable from root() through
        // children maps. The cast throws ClassCastException for a target that is not a
        // HierarchicalModel.
        coo$reset(((HierarchicalModel<?>) (Object) this).root());
    }

    /** Resets the part's pose, then recurses into every child in its {@code children} map. */
    @Unique
    private static void coo$reset(ModelPart part) {
        // A parent is reset before its children, and the recursion is as deep as the part tree.
        part.resetPose();
        // This cast works only because GcModelPartAccessor is mixed into ModelPart.
        for (ModelPart child : ((GcModelPartAccessor) (Object) part).coo$gcChildren().values()) {
            coo$reset(child);
        }
    }
}
