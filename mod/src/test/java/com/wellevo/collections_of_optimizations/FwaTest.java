/*
 * Drives Fancy World Animations through whole frames and counts the vertices each render type
 * receives. frame() opens fresh buffers with a counting consumer, renders from one camera and
 * flushes, so its sum is what that frame drew. lod() places an infinite animation 200 blocks out
 * and a finite one 3 blocks out. It then follows, across frames and mesher queries, whether the
 * far animation is drawn animated or handed to the chunk mesher. quads() checks which quads are
 * written at once and which wait for renderBuffers.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.wellevo.collections_of_optimizations.core.FwaLod;

import fr.madu59.fwa.FancyWorldAnimationsClient;
import fr.madu59.fwa.anims.Animation;
import fr.madu59.fwa.rendering.AnimationBlockData;
import fr.madu59.fwa.rendering.AnimationRenderer;
import fr.madu59.fwa.rendering.AnimationRenderingContext;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Fancy World Animations: a far infinite animation is meshed statically and leaves the render
 * loop only once the mesher has taken it, and animates again when the camera comes near; opaque
 * quads of a frame are written in bulk at its flush, per render type.
 */
class FwaTest {
    @BeforeAll
    static void start() throws Exception {
        // Launches a client with the FWA mod. Unlike the other tests here, the mod itself is not
        // constructed.
        Game.launch(Dist.CLIENT, null, "fwa");
    }

    @Test
    void farInfiniteAnimationsAreBakedAndComeBack() {
        Scenes.lod();
    }

    @Test
    void opaqueQuadsAreWrittenAtTheFlush() {
        Scenes.quads();
    }

    static final class Scenes {
        /**
         * Block data shared by both animations in lod(), with the solid render type; one animation
         * of it adds four vertices to a frame's count.
         */
        static final AnimationBlockData STONE = new AnimationBlockData(new Block().defaultBlockState(), true,
                ChunkRenderTypeSet.of(RenderType.solid()));

        /** Renders one frame from this camera into fresh buffers; the vertices drawn. */
        static int frame(Vec3 camera) {
            Map<RenderType, Integer> drawn = new HashMap<>();
            // Every buffer the renderer asks for counts addVertex calls under its render type, and
            // this frame's counts start empty.
            AnimationRenderer.begin(type -> counting(drawn, type), new ClientLevel());
            FancyWorldAnimationsClient.render(new AnimationRenderingContext(camera, false));
            AnimationRenderer.renderBuffers();
            // The sum is taken over all render types, so 8 means two animations were drawn and 4
            // means one.
            return drawn.values().stream().mapToInt(Integer::intValue).sum();
        }

        static void lod() {
            BlockPos far = new BlockPos(200, 64, 0);
            BlockPos near = new BlockPos(3, 64, 0);
            FancyWorldAnimationsClient.animations.add(far, new Animation(far, true, STONE));
            FancyWorldAnimationsClient.animations.add(near, new Animation(near, false, STONE));
            Vec3 origin = new Vec3(0, 64, 0);
            // On the first frame the mesher has not yet been asked about the far block, so both
            // animations are drawn: 4 + 4 = 8.
            assertEquals(8, frame(origin), "both drawn animated until the mesher has the far one");
            // The mesher is told not to cancel the far block, so it meshes that block statically.
            // The near, finite animation is still cancelled in the mesher.
            assertFalse(FancyWorldAnimationsClient.shouldCancelBlockRendering(far));
            assertTrue(FancyWorldAnimationsClient.shouldCancelBlockRendering(near));
            assertFalse(FancyWorldAnimationsClient.shouldCancelBlockEntityRendering(far));
            // The far animation now leaves the render loop, leaving only the near one's 4
            // vertices.
            assertEquals(4, frame(origin), "the meshed far one is left out");
            // The close camera is 10 blocks from the far animation, near enough for it to animate
            // again.
            Vec3 close = new Vec3(190, 64, 0);
            for (int i = 0; i < 10; i++) frame(close);
            // After the frames at the close camera, both animations are drawn again, and the
            // mesher once more cancels the far block.
            assertEquals(8, frame(close));
            assertTrue(FancyWorldAnimationsClient.shouldCancelBlockRendering(far));

            // The mesher asks within the frame whose render then bakes the animation: it saw the
            // animated state and meshed nothing, so the animated render goes on.
            Animation late = new Animation(far, true, STONE);
            FancyWorldAnimationsClient.animations.add(far, late);
            FwaLod.beginFrame(origin);
            assertTrue(FancyWorldAnimationsClient.shouldCancelBlockRendering(far));
            // The cast works because the animation object itself carries FwaLod's state.
            assertFalse(FwaLod.skipRender((FwaLod.State) late, far, late.getBoundingBox()), "drawn animated");
            // Clears the shared animation set so later scenes start empty.
            FancyWorldAnimationsClient.animations.clear();
        }

        static void quads() {
            Map<RenderType, Integer> drawn = new HashMap<>();
            AnimationRenderer.begin(type -> counting(drawn, type), new ClientLevel());
            // A begin followed straight away by a flush leaves no quads waiting, and the counts
            // are then reset.
            AnimationRenderer.renderBuffers();
            drawn.clear();
            // One quad is counted as four vertices in the assertions below.
            BakedQuad quad = new BakedQuad(new float[12], Direction.UP);
            AnimationBlockData opaque = new AnimationBlockData(new Block().defaultBlockState(), true, ChunkRenderTypeSet.of(RenderType.cutout()));
            PoseStack pose = new PoseStack();
            // Outside a frame, this opaque quad is written straight to the translucent buffer.
            AnimationRenderer.renderQuad(pose.last(), quad, 1, 1, 1, 1, 0, opaque);
            assertEquals(4, drawn.remove(RenderType.translucent()));
            FancyWorldAnimationsClient.render(new AnimationRenderingContext(new Vec3(0, 0, 0), false));
            // Of the two quads drawn inside the frame, only one reaches a buffer before the flush,
            // and it goes to translucent.
            AnimationRenderer.renderQuad(pose.last(), quad, 1, 1, 1, 1, 0, opaque);
            AnimationRenderer.renderQuad(pose.last(), quad, 0.5F, 1, 1, 1, 0, opaque);
            assertEquals(Map.of(RenderType.translucent(), 4), drawn);
            AnimationRenderer.renderBuffers();
            // The held quad is written to its own cutout type only when the frame is flushed.
            assertEquals(4, drawn.get(RenderType.cutout()));
        }

        /**
         * Counts each addVertex against the render type its buffer was opened for; every other
         * call is left to DiscardingBuffer.
         */
        static VertexConsumer counting(Map<RenderType, Integer> drawn, RenderType type) {
            return new DiscardingBuffer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    drawn.merge(type, 1, Integer::sum);
                    return this;
                }
            };
        }
    }
}
