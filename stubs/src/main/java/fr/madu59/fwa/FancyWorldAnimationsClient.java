// Stand-in for Fancy World Animations' client: only the members this mod calls.
package fr.madu59.fwa;

import fr.madu59.fwa.anims.Animation;
import fr.madu59.fwa.rendering.AnimationRenderingContext;

import java.util.Map;

import net.minecraft.core.BlockPos;

/** Renders the running animations each frame. */
public class FancyWorldAnimationsClient {
    public static final Animations animations = new Animations();
    public static int rendered;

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

    public static void renderAnimation(Animation animation, AnimationRenderingContext context) {
        rendered++;
    }
}
