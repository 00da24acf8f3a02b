/*
 * Replaces the chunk section's block-state, fluid-state and biome lookups with versions that catch
 * NullPointerException and MissingPaletteEntryException from the paletted containers. The fallback
 * applies only when ThreadUtil reports the particle thread. On any other thread, a null result is
 * returned unchanged. The plains biome is resolved from the client level's registry each time a
 * fallback is needed.
 */
package com.wellevo.collections_of_optimizations.mixin.asyncparticles;

import forge.fun.qu_an.minecraft.asyncparticles.client.util.ThreadUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.MissingPaletteEntryException;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.chunk.PalettedContainerRO;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

/**
 * AsyncParticles reads chunk sections from its particle thread, where a section
 * can be seen mid-update. On the particle thread, a failed or null lookup falls
 * back to air, an empty fluid or plains instead of crashing; on other threads
 * the exception is rethrown as before.
 */
@Mixin(LevelChunkSection.class)
public abstract class MixinLevelChunkSectionParticleGuard {

    /**
     * The fluid lookup reads through this block-state container too, because a fluid state is
     * derived from the block state at the same position.
     */
    @Shadow
    @Final
    private PalettedContainer<BlockState> f_62972_;

    @Shadow
    private PalettedContainerRO<Holder<Biome>> f_187995_;

    @Overwrite
    public BlockState m_62982_(int x, int y, int z) {
        BlockState state;
        try {
            state = f_62972_.m_63087_(x, y, z);
        } catch (NullPointerException | MissingPaletteEntryException e) {
            if (ThreadUtil.isOnParticleThread()) return Blocks.f_50016_.m_49966_();
            throw e;
        }
        // Because of short-circuit evaluation, the thread check runs only when the result is null.
        // A normal non-null lookup returns without querying the thread.
        return (state == null && ThreadUtil.isOnParticleThread())
                ? Blocks.f_50016_.m_49966_() : state;
    }

    @Overwrite
    public FluidState m_63007_(int x, int y, int z) {
        FluidState fluid;
        try {
            // If m_63087_ returns null, calling m_60819_ on it throws NullPointerException. The
            // catch below turns that into the empty fluid on the particle thread.
            fluid = f_62972_.m_63087_(x, y, z).m_60819_();
        } catch (NullPointerException | MissingPaletteEntryException e) {
            if (ThreadUtil.isOnParticleThread()) return Fluids.f_76191_.m_76145_();
            throw e;
        }
        return (fluid == null && ThreadUtil.isOnParticleThread())
                ? Fluids.f_76191_.m_76145_() : fluid;
    }

    @Overwrite
    public Holder<Biome> m_204433_(int x, int y, int z) {
        Holder<Biome> biome;
        try {
            biome = f_187995_.m_63087_(x, y, z);
        } catch (NullPointerException | MissingPaletteEntryException e) {
            if (ThreadUtil.isOnParticleThread()) return coo$plains();
            throw e;
        }
        return (biome == null && ThreadUtil.isOnParticleThread()) ? coo$plains() : biome;
    }

    /**
     * This dereferences the client's current level with no null check, so it assumes a level is
     * loaded. It is reached only from the particle-thread branches of the biome lookup.
     */
    private static Holder<Biome> coo$plains() {
        return Minecraft.m_91087_().f_91073_.m_9598_()
                .m_175515_(Registries.f_256952_)
                .m_246971_(Biomes.f_48202_);
    }
}
