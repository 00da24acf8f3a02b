/*
 * Avoids allocations in GeyserManager.tick by returning one reseeded LegacyRandomSource wherever
 * tick calls RandomSource.create(seed). The last seed is stored, so that when tick passes that
 * shared source to GeyserTicker.trySpawn, a separate source is rebuilt from the same seed. The
 * spawn therefore keeps a source that later reseeds do not change.
 */
package com.wellevo.collections_of_optimizations.mixin.subtleeffects;

import com.wellevo.collections_of_optimizations.CoOConfig;

import einstein.subtle_effects.ticking.GeyserManager;
import einstein.subtle_effects.ticking.tickers.geyser.GeyserTicker;
import einstein.subtle_effects.ticking.tickers.geyser.GeyserType;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.LegacyRandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Reseed one shared {@code LegacyRandomSource} in place of each {@code RandomSource.create(long)}
 * in the geyser manager's tick. When a spawn is attempted, the ticker instead receives a freshly
 * created source from the same seed, advanced by one {@code nextDouble}.
 */
@Mixin(value = GeyserManager.class, remap = false)
public abstract class MixinSeGeyserRandom {

    /**
     * Shared by every create call in tick. Its state is replaced on each reseed, so anyone holding
     * it sees new values after the next call.
     */
    @Unique
    private static final LegacyRandomSource coo$scratch = new LegacyRandomSource(0L);

    /**
     * Seed of the most recent reseed, read by coo$fresh to rebuild an equal, separate source.
     */
    @Unique
    private static long coo$seed;

    @Redirect(
            method = "tick",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/util/RandomSource;create(J)Lnet/minecraft/util/RandomSource;"))
    private static RandomSource coo$reuse(long seed) {
        // With the option off, each call gets its own new source and coo$seed is not updated.
        // coo$fresh then ignores the stale seed, because its identity test fails.
        if (!CoOConfig.subtleeffectsGeyserRandom) {
            return RandomSource.create(seed);
        }
        coo$seed = seed;
        // Reseeding in place takes the place of allocating a new source for every call.
        coo$scratch.setSeed(seed);
        return coo$scratch;
    }

    @Redirect(
            method = "tick",
            at = @At(value = "INVOKE",
                    target = "Leinstein/subtle_effects/ticking/tickers/geyser/GeyserTicker;"
                            + "trySpawn(Leinstein/subtle_effects/ticking/tickers/geyser/GeyserType;"
                            + "Lnet/minecraft/world/level/Level;"
                            + "Lnet/minecraft/core/BlockPos;"
                            + "Lnet/minecraft/util/RandomSource;)V"))
    private static void coo$fresh(GeyserType type, Level level, BlockPos pos, RandomSource random) {
        // Identity comparison: only the shared scratch source is swapped, and a source from the
        // disabled path passes through untouched.
        if (random == coo$scratch) {
            // coo$seed holds the latest reseed, so this rebuild matches the scratch source only if
            // no other create call ran between that reseed and this trySpawn.
            random = RandomSource.create(coo$seed);
            random.nextDouble(); // skip the one draw already taken from the scratch source
        }
        // The static trySpawn is called directly with the possibly replaced source; the other
        // arguments pass through unchanged.
        GeyserTicker.trySpawn(type, level, pos, random);
    }
}
