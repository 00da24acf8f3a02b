// Stand-in for Lodestone's ScreenParticleHandler: only the members this mod calls.
package team.lodestar.lodestone.handlers.screenparticle;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.joml.Vector2i;

/** Screen particles around item icons. */
public class ScreenParticleHandler {
    /** Where the screen particles are: the centres of the icons drawn. */
    public static final List<Vector2i> PARTICLES = new ArrayList<>();

    /** Puts the item's particles at the centre of its 16 by 16 icon, before the icon is drawn. */
    public static void renderItemStackEarly(PoseStack poseStack, ItemStack stack, int x, int y) {
        PARTICLES.add(new Vector2i(x + 8, y + 8));
    }
}
