/*
 * Exercises four GeckoLib paths changed by the mod. Most scenes run with their CoOConfig switch on
 * and again with it off, so the optimised path and the plain one must give the same answers. Bone
 * lookups are compared by identity to show caching. Easing and keyframe lookup are checked against
 * numbers worked by hand. renderCube is fed a recording consumer so vertex positions and normals
 * can be read back. The switches are set back to true at the end of each scene.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.EasingType;
import software.bernie.geckolib.animation.keyframe.AnimationPoint;
import software.bernie.geckolib.animation.keyframe.Keyframe;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.loading.math.MathValue;
import software.bernie.geckolib.loading.math.value.Constant;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * GeckoLib: bone lookups are kept per model and name, easing curves per type, keyframes are found
 * by their summed lengths, and cubes are drawn around their pivot only when turned.
 */
class GeckolibTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "geckolib");
        new Game().start();
    }

    @Test
    void boneLookupsAreKeptPerModelAndName() {
        Scenes.boneLookupsAreKeptPerModelAndName();
    }

    @Test
    void easingFollowsTheTypeAndValueOfEachCall() {
        Scenes.easingFollowsTheTypeAndValueOfEachCall();
    }

    @Test
    void keyframePointIsFoundBySummedLengths() throws Exception {
        Scenes.keyframePointIsFoundBySummedLengths();
    }

    @Test
    void cubesTurnAboutTheirPivotAndFlatFacesFaceTheCamera() {
        Scenes.cubesTurnAboutTheirPivotAndFlatFacesFaceTheCamera();
    }

    static final class Scenes {
        static void boneLookupsAreKeptPerModelAndName() {
            GeoBone head = new GeoBone("head");
            GeoBone tail = new GeoBone("tail");
            BakedGeoModel model = new BakedGeoModel(List.of(head, tail));
            Optional<GeoBone> found = model.getBone("head");
            // assertSame on the Optional: a cached lookup returns the very same Optional object,
            // not merely an equal one.
            assertSame(found, model.getBone("head"), "the second lookup is answered by the first");
            assertEquals(Optional.of(tail), model.getBone("tail"));
            assertEquals(Optional.empty(), model.getBone("wing"));
            GeoBone otherHead = new GeoBone("head");
            // A second model with its own bone named "head" gets that bone back, so the cache is
            // kept per model and not by name alone.
            assertSame(otherHead, new BakedGeoModel(List.of(otherHead)).getBone("head").orElseThrow());
            CoOConfig.geckolibCacheBoneLookup = false;
            // With the cache off, each lookup builds a new Optional, yet the result is still equal
            // to the cached one.
            assertNotSame(found, model.getBone("head"));
            assertEquals(found, model.getBone("head"));
            CoOConfig.geckolibCacheBoneLookup = true;
        }

        static void easingFollowsTheTypeAndValueOfEachCall() {
            // The point runs from 10 to 30, a span of 20; each apply call passes its own progress
            // value.
            AnimationPoint point = new AnimationPoint(null, 5, 20, 10, 30);
            // Runs once with the shared easing path and once without it. For ease-out quad, 1 − (1
            // − 0.25)² = 0.4375, and 10 + 20 × 0.4375 = 18.75.
            for (boolean shared : new boolean[] {true, false}) {
                CoOConfig.geckolibEasing = shared;
                // From 10 to 30: eased 0.4375 out, 0.125 and 0.875 in and out.
                assertEquals(18.75, EasingType.EASE_OUT_QUAD.apply(point, null, 0.25), 1e-9);
                // For ease-in-out quad, 2 × 0.25² = 0.125 gives 12.5; at 0.75, 1 − 2 × 0.25² =
                // 0.875 gives 27.5.
                assertEquals(12.5, EasingType.EASE_IN_OUT_QUAD.apply(point, null, 0.25), 1e-9);
                assertEquals(27.5, EasingType.EASE_IN_OUT_QUAD.apply(point, null, 0.75), 1e-9);
                // Two steps by default, four when the keyframe gives 4.
                assertEquals(20, EasingType.STEPS.apply(point, null, 0.8), 1e-9);
                // The middle argument is the step count. With 2 steps, 0.8 falls to 0.5, giving
                // 20; with 4 steps, floor(3.2) / 4 = 0.75, giving 25.
                assertEquals(25, EasingType.STEPS.apply(point, 4.0, 0.8), 1e-9);
            }
            CoOConfig.geckolibEasing = true;
        }

        static void keyframePointIsFoundBySummedLengths() throws Exception {
            // The method is reached by reflection, and setAccessible lets the test call it
            // whatever its access.
            Method at = AnimationController.class.getDeclaredMethod("getAnimationPointAtTick", List.class,
                    double.class, boolean.class, Direction.Axis.class);
            at.setAccessible(true);
            // Lambdas, not Constant, so with the flag true these values come out in radians. The
            // Constant values in first stay unchanged even with the flag true, as the tick 2 case
            // shows.
            MathValue ninety = () -> 90;
            MathValue fortyFive = () -> 45;
            // The lengths 5 and 10 sum to 15: ticks 0 up to 5 fall in first, ticks 5 up to 15 in
            // second. So tick 8 is 8 − 5 = 3 into second, and tick 20 lies past the end.
            Keyframe<MathValue> first = new Keyframe<>(5, new Constant(0), new Constant(10));
            Keyframe<MathValue> second = new Keyframe<>(10, ninety, fortyFive);
            List<Keyframe<MathValue>> timeline = new ArrayList<>(List.of(first, second));
            AnimationController controller = new AnimationController();
            // Runs once with the indexed lookup and once with the plain scan.
            for (boolean indexed : new boolean[] {true, false}) {
                CoOConfig.geckolibKeyframeLookup = indexed;
                // Tick 8 is 3 into the second keyframe; its rotations turn to radians, the other way about X.
                assertEquals(new AnimationPoint(second, 3, 10, -Math.toRadians(90), -Math.toRadians(45)),
                        at.invoke(controller, timeline, 8.0, true, Direction.Axis.X));
                // A tick on a boundary starts the next keyframe; constants stay as they are.
                assertEquals(new AnimationPoint(second, 0, 10, 90, 45), at.invoke(controller, timeline, 5.0, false, Direction.Axis.X));
                // Tick 2 falls within first's 5 ticks, so it is 2 into first with length 5.
                assertEquals(new AnimationPoint(first, 2, 5, 0, 10), at.invoke(controller, timeline, 2.0, true, Direction.Axis.Y));
                // Past the end the last keyframe holds, with the whole tick; about Z nothing is turned back.
                assertEquals(new AnimationPoint(second, 20, 10, Math.toRadians(90), Math.toRadians(45)),
                        at.invoke(controller, timeline, 20.0, true, Direction.Axis.Z));
            }
            CoOConfig.geckolibKeyframeLookup = true;
        }

        static void cubesTurnAboutTheirPivotAndFlatFacesFaceTheCamera() {
            List<Vector3f> positions = new ArrayList<>();
            List<Vector3f> normals = new ArrayList<>();
            VertexConsumer out = new DiscardingBuffer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    positions.add(new Vector3f(x, y, z));
                    return this;
                }

                @Override
                public VertexConsumer setNormal(float x, float y, float z) {
                    normals.add(new Vector3f(x, y, z));
                    return this;
                }
            };
            // An anonymous GeoRenderer that uses only the interface's default methods.
            GeoRenderer renderer = new GeoRenderer() {};
            // The quad has a single vertex, so each renderCube call adds exactly one position and
            // one normal, read back at index 0 and then 1.
            GeoQuad top = new GeoQuad(new GeoVertex[] {new GeoVertex(new Vector3f(2, 1, 0), 0, 0)}, new Vector3f(0, 1, 0),
                    Direction.UP);
            // The pivot is given in sixteenths: 16 here is the x = 1 used in the rotation below.
            Vec3 pivot = new Vec3(16, 0, 0);
            // A flat cube, not turned: its top, seen from below, turns its normal to the camera.
            renderer.renderCube(new PoseStack(), new GeoCube(new GeoQuad[] {top, null}, pivot, Vec3.ZERO,
                    new Vec3(1, 0, 1), 0, false), out, 0, 0, -1);
            assertTrue(positions.get(0).equals(new Vector3f(2, 1, 0), 1e-6F), positions.toString());
            assertTrue(normals.get(0).equals(new Vector3f(0, -1, 0), 1e-6F), normals.toString());
            // A quarter turn about Z around the pivot at x = 1 takes (2, 1, 0) to (0, 1, 0).
            renderer.renderCube(new PoseStack(), new GeoCube(new GeoQuad[] {top}, pivot, new Vec3(0, 0, Math.PI / 2),
                    new Vec3(1, 1, 1), 0, false), out, 0, 0, -1);
            // Relative to the pivot, (2, 1, 0) is (1, 1, 0). A quarter turn about Z maps (x, y) to
            // (−y, x), giving (−1, 1), and adding the pivot back gives (0, 1, 0).
            assertTrue(positions.get(1).equals(new Vector3f(0, 1, 0), 1e-6F), positions.toString());
            assertTrue(normals.get(1).equals(new Vector3f(0, 1, 0), 1e-6F), "a cube with depth keeps its normals");
        }
    }
}
