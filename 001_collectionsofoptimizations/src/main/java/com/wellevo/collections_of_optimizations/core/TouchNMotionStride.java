package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import strm.emfcompat.core.ik.IKFrame;
import strm.touchnmotion.interaction.Body;
import strm.touchnmotion.torso.Stride;

/**
 * Touch'n Motion's stride level test, cast with memoed {@link LeanRay} rays: three points
 * along the stride, nine downward probes around each, all of which must hit close to the
 * point and to each other. With {@link ProbeCheck} on, results are compared with the stock test.
 */
public final class TouchNMotionStride {

    private static final float[] ALONG = {0f, 0.5f, 1f};

    private static final float PIXELS = 16.0F;

    private TouchNMotionStride() {}

    /**
     * @param probe the probe reach above and below each point; the fast path needs it above 0.001
     * @return whether the stride is level
     */
    public static boolean levelOrStock(AbstractClientPlayer player, IKFrame frame, ModelPart leg, Vector3f from, Vector3f to, double spread, double probe, double tolerance) {
        if (CoOConfig.touchnmotionFastStrideProbe && probe > 0.001) {
            boolean fast = level(player, frame, leg, from, to, spread, probe, tolerance);
            if (ProbeCheck.ON) {
                ProbeCheck.compare("Stride.level", fast,
                        Stride.level(player, frame, leg, from, to, spread, probe, tolerance));
            }
            return fast;
        }
        return Stride.level(player, frame, leg, from, to, spread, probe, tolerance);
    }

    public static boolean level(AbstractClientPlayer player, IKFrame frame, ModelPart leg, Vector3f from, Vector3f to, double spread, double probe, double tolerance) {
        Vector3f tip = Body.tip(leg, 12.0F);
        Matrix4f m = frame.modelToWorld();
        Vec3 camera = frame.camera();
        Level level = player.m_9236_();
        LeanRay ray = LeanRay.get();
        ray.beginMemo(player.m_20148_());
        CollisionContext context = ray.contextFor(player);
        try {
            return probe(ray, level, context, tip, m, camera, from, to, spread, probe, tolerance);
        } finally {
            ray.endMemo();
        }
    }

    /**
     * probes the three points along the stride, each in model pixels turned into world space
     */
    private static boolean probe(LeanRay ray, Level level, CollisionContext context, Vector3f tip, Matrix4f m, Vec3 camera, Vector3f from, Vector3f to, double spread, double probe, double tolerance) {
        double height = Double.NaN;
        for (float t : ALONG) {
            float x = (tip.x + ((to.x - from.x) * t + from.x)) / PIXELS;
            float y = (tip.y + ((to.y - from.y) * t + from.y)) / PIXELS;
            float z = (tip.z + ((to.z - from.z) * t + from.z)) / PIXELS;
            double pointX = camera.f_82479_ + (m.m00() * x + (m.m10() * y + (m.m20() * z + m.m30())));
            double pointY = camera.f_82480_ + (m.m01() * x + (m.m11() * y + (m.m21() * z + m.m31())));
            double pointZ = camera.f_82481_ + (m.m02() * x + (m.m12() * y + (m.m22() * z + m.m32())));
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    double px = pointX + dx * spread + 0.0;
                    double py = pointY + 0.0;
                    double pz = pointZ + dz * spread + 0.0;
                    if (!ray.cast(level, null, context, false, px, py + probe, pz, px, py + -probe, pz)) {
                        return false; //no collision: the point is over a pit
                    }
                    if (Math.abs(ray.hitY - pointY) > tolerance) {
                        return false; //hit too far from the point
                    }
                    if (Double.isNaN(height)) {
                        height = ray.hitY;
                    } else if (Math.abs(ray.hitY - height) > 0.04) {
                        return false; //uneven ground
                    }
                }
            }
        }
        return true;
    }
}
