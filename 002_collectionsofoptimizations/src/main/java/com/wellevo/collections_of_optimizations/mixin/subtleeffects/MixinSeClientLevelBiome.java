/*
 * Remembers the biome of the last position looked up during ClientLevel.doAnimateTick. SeBiomeMemo
 * callers and the vanilla getBiome call inside that method can then share one lookup for the same
 * block. The memo is cleared at the head of each doAnimateTick and again after every vanilla
 * lookup, so it lasts at most from a caller's query to the next vanilla query.
 */
package com.wellevo.collections_of_optimizations.mixin.subtleeffects;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.SeBiomeMemo;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Share one {@code ClientLevel.getBiome} lookup per position within an animate tick between
 * {@link SeBiomeMemo#coo$animateBiome} callers and the vanilla lookup in doAnimateTick.
 */
@Mixin(value = ClientLevel.class, priority = 1500, remap = false)
public abstract class MixinSeClientLevelBiome implements SeBiomeMemo {

    /**
     * Packed BlockPos.asLong key of the remembered position. It only means something while
     * coo$memoBiome is non-null.
     */
    @Unique
    private long coo$memoPos;

    /**
     * Null means nothing is remembered, which forces the next lookup through getBiome.
     */
    @Unique
    private Holder<Biome> coo$memoBiome;

    @Inject(method = "doAnimateTick", at = @At("HEAD"))
    private void coo$resetMemo(int posX, int posY, int posZ, int range, RandomSource random,
                               Block marker, BlockPos.MutableBlockPos pos, CallbackInfo ci) {
        // Clearing here stops a biome remembered in an earlier tick from being reused for the same
        // packed position.
        coo$memoBiome = null;
    }

    @Redirect(
            method = "doAnimateTick",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/multiplayer/ClientLevel;getBiome"
                            + "(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/core/Holder;"))
    private Holder<Biome> coo$sharedBiome(ClientLevel level, BlockPos pos) {
        // Goes through the memo, so if a caller already queried this exact position, the vanilla
        // call reuses that holder instead of calling getBiome again.
        Holder<Biome> biome = coo$animateBiome(pos);
        coo$memoBiome = null; // the memo serves only one vanilla lookup
        return biome;
    }

    @Override
    public Holder<Biome> coo$animateBiome(BlockPos pos) {
        // With the option off, every call looks up directly and the memo fields are left
        // untouched.
        if (!CoOConfig.subtleeffectsSharedBiome) {
            return ((ClientLevel) (Object) this).getBiome(pos);
        }
        long key = pos.asLong();
        Holder<Biome> memo = coo$memoBiome;
        // Both checks are needed. A zero coo$memoPos can equal a real packed position, so only a
        // null holder marks an empty memo.
        if (memo == null || key != coo$memoPos) {
            memo = ((ClientLevel) (Object) this).getBiome(pos);
            coo$memoBiome = memo;
            coo$memoPos = key;
        }
        return memo;
    }
}
