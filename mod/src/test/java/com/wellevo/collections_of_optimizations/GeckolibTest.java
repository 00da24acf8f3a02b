package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.wellevo.collections_of_optimizations.core.GeckoCubeWriter;
import com.wellevo.collections_of_optimizations.core.GeckoEasing;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import it.unimi.dsi.fastutil.doubles.Double2DoubleFunction;

import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animation.EasingType;
import software.bernie.geckolib.animation.keyframe.AnimationPoint;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Built-in easing curves are built once and eased as before; other curves and eased values are
 * built each time. The fast cube writer leaves consumers without a bulk writer, and renderers with
 * their own quad method, to the stock path.
 */
class GeckolibTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "geckolib");
    }

    @Test
    void builtInEasingIsSharedAndEasesAsBefore() {
        Scenes.easing();
    }

    @Test
    void cubeWriterLeavesOtherConsumersToTheStockPath() {
        Scenes.cubes();
    }

    static final class Scenes {
        static void easing() {
            Double2DoubleFunction quad = GeckoEasing.transformer(EasingType.EASE_OUT_QUAD, null);
            assertSame(quad, GeckoEasing.transformer(EasingType.EASE_OUT_QUAD, null));
            assertEquals(0.4375, GeckoEasing.apply(quad, 0.25), 1e-9);
            assertNotSame(GeckoEasing.transformer(EasingType.EASE_OUT_QUAD, 2.0),
                    GeckoEasing.transformer(EasingType.EASE_OUT_QUAD, 2.0));
            EasingType own = value -> new Double2DoubleFunction() {
                @Override
                public double get(double x) {
                    return x * x * x;
                }
            };
            assertNotSame(GeckoEasing.transformer(own, null), GeckoEasing.transformer(own, null));
            assertEquals(0.125, GeckoEasing.apply(GeckoEasing.transformer(own, null), 0.5), 1e-9);
            AnimationPoint point = new AnimationPoint(null, 5, 20, 10, 30);
            assertEquals(10 + 0.875 * 20, EasingType.EASE_IN_OUT_QUAD.apply(point, null, 0.75), 1e-9);
            assertEquals(30, EasingType.LINEAR.apply(new AnimationPoint(null, 20, 20, 10, 30), null, 0.5), 1e-9);
        }

        static void cubes() {
            int[] vertices = new int[1];
            VertexConsumer counting = new VertexConsumer() {
                public VertexConsumer addVertex(float x, float y, float z) {
                    vertices[0]++;
                    return this;
                }

                public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                    return this;
                }

                public VertexConsumer setUv(float u, float v) {
                    return this;
                }

                public VertexConsumer setUv1(int u, int v) {
                    return this;
                }

                public VertexConsumer setUv2(int u, int v) {
                    return this;
                }

                public VertexConsumer setNormal(float x, float y, float z) {
                    return this;
                }
            };
            GeoVertex v = new GeoVertex(new Vector3f(), 0, 0);
            GeoQuad face = new GeoQuad(new GeoVertex[] {v, v, v, v}, new Vector3f(0, 1, 0), null);
            GeoCube cube = new GeoCube(new GeoQuad[] {face, null, face}, new Vec3(0, 0, 0), new Vec3(0, 0, 0),
                    new Vec3(1, 1, 1), 0, false);
            GeoRenderer stock = new GeoRenderer() {};
            GeoRenderer own = new GeoRenderer() {
                @Override
                public void createVerticesOfQuad(GeoQuad quad, Matrix4f poseState, Vector3f normal, VertexConsumer buffer,
                        int packedLight, int packedOverlay, int color) {
                }
            };
            assertFalse(GeckoCubeWriter.render(stock, new PoseStack(), cube, counting, 0, 0, -1));
            assertFalse(GeckoCubeWriter.render(own, new PoseStack(), cube, counting, 0, 0, -1));
            stock.renderCube(new PoseStack(), cube, counting, 0, 0, -1);
            assertEquals(8, vertices[0]);
        }
    }
}
