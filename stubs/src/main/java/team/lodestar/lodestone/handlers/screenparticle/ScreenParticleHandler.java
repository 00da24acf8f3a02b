// Stand-in for Lodestone's ScreenParticleHandler: only the members this mod calls.
package team.lodestar.lodestone.handlers.screenparticle;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemStack;

/** Screen particles around item icons. */
public class ScreenParticleHandler {
    public static void renderItemStackEarly(PoseStack poseStack, ItemStack stack, int x, int y) {
    }
}
