// Stand-in for Goety Cataclysm's LeviathanServantModel: only the members this mod calls.
package com.Polarice3.goety_cataclysm.client.render.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/** A servant's model: its part tree. */
public class LeviathanServantModel<T extends Entity> extends HierarchicalModel<T> {
    private final ModelPart root;

    public LeviathanServantModel(ModelPart root) {
        this.root = root;
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
    }
}
