package com.wellevo.collections_of_optimizations.mixin.mekanism;

import com.google.common.collect.Table;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mekanism's {@code RadiationManager} lookups still run their full table scan when the radiation table is empty. An empty table
 * has no entries to match, so the answer is the same without the scan: the radiation level is the fixed baseline value, and the
 * level-and-magnitude result is the value an empty table yields, captured from Mekanism's own code on first use.
 *
 * <p>The baseline result is remembered the first time the coordinate overload of {@code getRadiationLevelAndMaxMagnitude} returns
 * while the table is empty, and the methods are looked up by signature with {@code require = 0} - so a Mekanism build whose
 * radiation code is shaped differently simply leaves them untouched.
 */
@Pseudo
@Mixin(targets = "mekanism.common.lib.radiation.RadiationManager", remap = false)
public abstract class MixinRadiationManagerEmptyTable {
    @Shadow
    @Final
    private Table<?, ?, ?> radiationTable;

    /**
     * Static, so one captured result serves every RadiationManager instance. Until the coordinate
     * overload has returned once with an empty table it stays null, and both magnitude hooks let
     * the full scan run.
     */
    @Unique
    private static Object coo$baselineResult;

    @Inject(method = "getRadiationLevel(Lnet/minecraft/world/entity/Entity;)D", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$levelOfEntity(Entity entity, CallbackInfoReturnable<Double> cir) {
        // The flag is read on every call, so turning it off restores the scan at once. A null
        // entity always reaches Mekanism's own code.
        if (CoOConfig.mekanismSkipEmptyRadiationScan && entity != null && this.radiationTable.isEmpty()) {
            cir.setReturnValue(1e-7D);
        }
    }

    @Inject(method = "getRadiationLevelAndMaxMagnitude(Lnet/minecraft/world/entity/Entity;)Lmekanism/common/lib/radiation/RadiationManager$LevelAndMaxMagnitude;", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$magnitudeOfEntity(Entity entity, CallbackInfoReturnable<Object> cir) {
        // Read once into a local so the null check and the returned value use the same reference.
        Object baseline = coo$baselineResult;
        if (baseline != null && CoOConfig.mekanismSkipEmptyRadiationScan
                && entity != null && this.radiationTable.isEmpty()) {
            cir.setReturnValue(baseline);
        }
    }

    @Inject(method = "getRadiationLevelAndMaxMagnitude(Lmekanism/api/Coord4D;)Lmekanism/common/lib/radiation/RadiationManager$LevelAndMaxMagnitude;", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$magnitudeOfCoord(@Coerce Object coord, CallbackInfoReturnable<Object> cir) {
        Object baseline = coo$baselineResult;
        if (baseline != null && CoOConfig.mekanismSkipEmptyRadiationScan
                && coord != null && this.radiationTable.isEmpty()) {
            cir.setReturnValue(baseline);
        }
    }

    /**
     * Runs at RETURN, so only a value produced by Mekanism's own code is captured. Once the field
     * is set it is never replaced.
     */
    @Inject(method = "getRadiationLevelAndMaxMagnitude(Lmekanism/api/Coord4D;)Lmekanism/common/lib/radiation/RadiationManager$LevelAndMaxMagnitude;", at = @At("RETURN"), require = 0)
    private void coo$rememberBaseline(@Coerce Object coord, CallbackInfoReturnable<Object> cir) {
        // Emptiness is checked again after the original ran, so a result computed while the table
        // held entries is not taken as the baseline.
        if (coo$baselineResult == null && CoOConfig.mekanismSkipEmptyRadiationScan && this.radiationTable.isEmpty()) {
            coo$baselineResult = cir.getReturnValue();
        }
    }
}
