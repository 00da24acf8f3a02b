/*
 * Memoises the biome holders that BiomeSampler's two quart sampling methods read from the biome
 * manager. Each method first calls coo$prepare at its head, which decides whether caching applies
 * to this call. Prepare also resets the shared box when the manager, game time or origin differs
 * from the last call. The wrap around each getNoiseBiomeAtQuart call then serves a stored holder
 * or fills an empty slot. All of this state is static and shared by both methods, so prepare must
 * run before the wrapped lookups of the same call.
 */
package com.wellevo.collections_of_optimizations.mixin.alexscaves;

import com.github.alexmodguy.alexscaves.server.level.biome.BiomeSampler;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Arrays;

import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Caches the biome lookups made by {@code BiomeSampler.sampleBiomes*Quart} on the render thread.
 *
 * The cache is a 6x6x6 box of quart positions starting 2 quarts below the sampled position on
 * each axis. It is cleared whenever the biome manager, the game time or the box origin changes,
 * so entries never outlive the tick they were read in. Lookups outside the box, off the render
 * thread or for non-{@link Level} readers go straight to the biome manager.
 */
@Mixin(value = BiomeSampler.class, remap = false)
public abstract class MixinBiomeSamplerTickCache {

    @Unique
    private static final int coo$SIDE = 6;

    /**
     * Holds one slot per quart in the box, 6*6*6 = 216 slots, where null marks a quart not read
     * since the last reset.
     */
    @Unique
    private static final Holder<net.minecraft.world.level.biome.Biome>[] coo$holders = new Holder[coo$SIDE * coo$SIDE * coo$SIDE];

    @Unique
    private static BiomeManager coo$manager;
    /**
     * Compared with the level's game time, so a new tick discards every cached entry.
     */
    @Unique
    private static long coo$time = Long.MIN_VALUE;
    @Unique
    private static int coo$bx;
    @Unique
    private static int coo$by;
    @Unique
    private static int coo$bz;
    /**
     * Set by prepare for the current sampling call only; while false, every lookup goes straight
     * to the manager.
     */
    @Unique
    private static boolean coo$active;

    @Unique
    private static void coo$prepare(LevelReader level, Vec3 quartPos) {
        // Cleared first so that an early return leaves caching off, instead of a flag left on by
        // an earlier call.
        coo$active = false;
        // Only cache for real levels sampled on the render thread.
        if (!CoOConfig.alexscavesBiomeSampleTickCache || !(level instanceof Level real) || !RenderSystem.isOnRenderThread()) {
            return;
        }
        BiomeManager manager = level.getBiomeManager();
        // The origin sits 2 quarts below the floored position, so the box covers offsets -2 to +3.
        // For x = 10.7 the floor is 10, bx is 8, and quarts 8 to 13 are cached.
        int bx = Mth.floor(quartPos.x) - 2;
        int by = Mth.floor(quartPos.y) - 2;
        int bz = Mth.floor(quartPos.z) - 2;
        long time = real.getGameTime();
        // Any mismatch clears every slot, since holders read under another tick, manager or origin
        // are not reused.
        if (manager != coo$manager || time != coo$time || bx != coo$bx || by != coo$by || bz != coo$bz) {
            Arrays.fill(coo$holders, null);
            coo$manager = manager;
            coo$time = time;
            coo$bx = bx;
            coo$by = by;
            coo$bz = bz;
        }
        coo$active = true;
    }

    @Inject(method = "sampleBiomesFloatQuart", at = @At("HEAD"))
    private static void coo$prepareFloat(LevelReader level, Vec3 quartPos, BiomeSampler.FloatFetcher floatFetcher,
            CallbackInfoReturnable<Float> cir) {
        coo$prepare(level, quartPos);
    }

    @Inject(method = "sampleBiomesVec3Quart", at = @At("HEAD"))
    private static void coo$prepareVec(LevelReader level, Vec3 quartPos,
            BiomeSampler.Vec3Fetcher compute,
            CallbackInfoReturnable<Vec3> cir) {
        coo$prepare(level, quartPos);
    }

    @WrapOperation(method = {"sampleBiomesFloatQuart", "sampleBiomesVec3Quart"},
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/biome/BiomeManager;getNoiseBiomeAtQuart(III)Lnet/minecraft/core/Holder;", remap = false))
    private static Holder<net.minecraft.world.level.biome.Biome> coo$cachedBiome(BiomeManager manager, int x, int y, int z,
            Operation<Holder<net.minecraft.world.level.biome.Biome>> original) {
        // The manager is compared again because the wrapped call's receiver may differ from the
        // one prepare recorded.
        if (!coo$active || manager != coo$manager) {
            return original.call(manager, x, y, z);
        }
        int dx = x - coo$bx;
        int dy = y - coo$by;
        int dz = z - coo$bz;
        // Quarts outside the box are fetched directly and never stored.
        if (dx < 0 || dy < 0 || dz < 0 || dx >= coo$SIDE || dy >= coo$SIDE || dz >= coo$SIDE) {
            return original.call(manager, x, y, z);
        }
        // The index puts z fastest, then y, then x; offsets (1, 2, 3) give (1*6+2)*6+3 = 51.
        int index = (dx * coo$SIDE + dy) * coo$SIDE + dz;
        Holder<net.minecraft.world.level.biome.Biome> holder = coo$holders[index];
        // An empty slot is filled from the manager, and a null result leaves the slot empty, so it
        // is fetched again next time.
        if (holder == null) {
            holder = original.call(manager, x, y, z);
            coo$holders[index] = holder;
        }
        return holder;
    }
}
