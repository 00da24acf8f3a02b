package com.wellevo.collections_of_optimizations.core;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

import strm.touchnmotion.blockuse.ModBlock;
import strm.touchnmotion.create.ejector.EjectorLid;

/**
 * Touch'n Motion's floor search, cast with {@link LeanRay}. Its {@code TerrainBalance$Floor}
 * results, its stock search and its ejector block are reached by reflection; the ejector
 * lid and the visible shape of fences, walls and gates are handled as Touch'n Motion does.
 */
public final class TouchNMotionFloor {

    /** the unit normal of each direction, by ordinal */
    private static final Vec3[] NORMALS = new Vec3[Direction.values().length];

    static {
        for (Direction direction : Direction.values()) {
            NORMALS[direction.ordinal()] = Vec3.m_82528_(direction.m_122436_());
        }
    }

    private static final MethodHandle NEW_FLOOR;
    private static final MethodHandle STOCK_FLOOR;
    private static final ModBlock EJECTOR;

    static {
        try {
            Class<?> floor = Class.forName("strm.touchnmotion.footgrounding.compat.TerrainBalance$Floor");
            NEW_FLOOR = MethodHandles.privateLookupIn(floor, MethodHandles.lookup())
                    .findConstructor(floor, MethodType.methodType(void.class, Vec3.class, Vec3.class, double.class))
                    .asType(MethodType.methodType(Object.class, Vec3.class, Vec3.class, double.class));
            Class<?> balance = Class.forName("strm.touchnmotion.footgrounding.compat.TerrainBalance");
            STOCK_FLOOR = MethodHandles.privateLookupIn(balance, MethodHandles.lookup())
                    .findStatic(balance, "floor",
                            MethodType.methodType(floor, AbstractClientPlayer.class, Vec3.class, List.class))
                    .asType(MethodType.methodType(Object.class, AbstractClientPlayer.class, Vec3.class, List.class));
            Field block = EjectorLid.class.getDeclaredField("BLOCK");
            block.setAccessible(true);
            EJECTOR = (ModBlock) block.get(null);
        } catch (ReflectiveOperationException broken) {
            throw new IllegalStateException("Touch'n Motion's floor search is not as expected", broken);
        }
    }

    private TouchNMotionFloor() {}

    /**
     * Touch'n Motion's own floor search over {@code spaces}
     *
     * @return the stock {@code TerrainBalance$Floor}
     */
    public static Object stock(AbstractClientPlayer player, Vec3 foot, List<?> spaces) throws Throwable {
        return STOCK_FLOOR.invokeExact(player, foot, spaces);
    }

    /**
     * casts from 0.7 above the foot down to 0.8 below it and builds a floor from the hit
     *
     * @return the stock {@code TerrainBalance$Floor}, or null when there is no floor
     */
    public static @Nullable Object floor(Entity player, Vec3 foot) throws Throwable {
        Level level = player.m_9236_();
        double x = foot.f_82479_ + 0.0;
        double z = foot.f_82481_ + 0.0;
        double startY = foot.f_82480_ + 0.7;
        double endY = foot.f_82480_ + -0.8;
        LeanRay ray = LeanRay.get();
        if (!ray.cast(level, null, ray.contextFor(player), true, x, startY, z, x, endY, z) || ray.inside) {
            return null;
        }
        Vec3 normal = NORMALS[ray.direction.ordinal()];
        BlockState state = ray.hitState;
        Vec3 point = EJECTOR.is(state) ? EjectorLid.onLid(player, ray.result()) : new Vec3(ray.hitX, ray.hitY, ray.hitZ);
        // too steep, or hit at the very start of the ray
        if (normal.f_82480_ < 0.5 || point.f_82480_ >= startY - 0.01) {
            return null;
        }
        double supportY = point.f_82480_;
        // fences, walls and gates: take the point from the visible shape instead of the collision box
        if (state.m_60734_() instanceof FenceBlock || state.m_60734_() instanceof WallBlock || state.m_60734_() instanceof FenceGateBlock) {
            BlockPos pos = ray.blockPos();
            BlockHitResult visible = state.m_60808_(level, pos).m_83220_(new Vec3(x, startY, z), new Vec3(x, endY, z), pos);
            if (visible != null && !visible.m_82436_()) {
                point = visible.m_82450_();
            }
        }
        return NEW_FLOOR.invokeExact(point, normal, supportY);
    }
}
