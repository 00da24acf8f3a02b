// Stand-in for Fancy World Animations' client: only the members this mod calls.
package fr.madu59.fwa;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.madu59.fwa.anims.Animation;
import fr.madu59.fwa.rendering.AnimationRenderer;
import fr.madu59.fwa.rendering.AnimationRenderingContext;

import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** Renders the running animations each frame. */
public class FancyWorldAnimationsClient {
    public static final Animations animations = new Animations();

    public static void render(AnimationRenderingContext context) {
        for (Map.Entry<Long, Animations.Bucket> section : animations.entrySet()) {
            for (Animation animation : section.getValue().values()) renderAnimation(animation, context);
        }
    }

    public static boolean shouldCancelBlockRendering(BlockPos pos) {
        return animations.containsAt(pos);
    }

    public static boolean shouldCancelBlockEntityRendering(BlockPos pos) {
        return animations.containsAt(pos);
    }

    /** Draws the animated block where it stands, seen from the camera: here its top face. */
    public static void renderAnimation(Animation animation, AnimationRenderingContext context) {
        Vec3 camera = context.getCameraPos();
        PoseStack pose = new PoseStack();
        BlockPos pos = animation.getPos();
        pose.translate((float) (pos.getX() - camera.x()), (float) (pos.getY() - camera.y()), (float) (pos.getZ() - camera.z()));
        BakedQuad top = new BakedQuad(new float[] {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0}, Direction.UP);
        AnimationRenderer.renderQuad(pose.last(), top, 1, 1, 1, 1, 0, animation.getBlockData());
    }
}
