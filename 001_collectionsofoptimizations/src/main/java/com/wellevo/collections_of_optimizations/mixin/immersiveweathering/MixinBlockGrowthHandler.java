/*
 * Keeps ImmersiveWeatheringGrowths in step with the handler's static growth maps and lets it take
 * over random ticks. After each parse completes, the table is rebuilt from GROWTH_FOR_BLOCK and
 * UNIVERSAL_GROWTHS. tickBlock and performSkyAccessTick check the growth-table option and the
 * table's ready state at their heads, and only when both pass do they delegate and cancel the
 * original; otherwise the stock handler body runs.
 */
package com.wellevo.collections_of_optimizations.mixin.immersiveweathering;

import com.google.gson.JsonElement;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ImmersiveWeatheringGrowths;
import com.ordana.immersive_weathering.data.block_growths.BlockGrowthHandler;
import com.ordana.immersive_weathering.data.block_growths.TickSource;
import com.ordana.immersive_weathering.data.block_growths.growths.IBlockGrowth;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Rebuilds the {@link ImmersiveWeatheringGrowths} table after {@code parse} and,
 * when enabled and the table is ready, serves block and sky-access ticks from it.
 */
@Mixin(value=BlockGrowthHandler.class, remap=false)
public abstract class MixinBlockGrowthHandler {

    /**
     * Static maps keyed by tick source, and for GROWTH_FOR_BLOCK also by block. They are handed to
     * rebuild as references, not copied here.
     */
    @Shadow @Final private static Map<TickSource, Map<Block, Set<IBlockGrowth>>> GROWTH_FOR_BLOCK;
    @Shadow @Final private static Map<TickSource, Set<IBlockGrowth>> UNIVERSAL_GROWTHS;

    /**
     * TAIL means the rebuild sees the maps as parse left them. If parse throws before reaching its
     * end, no rebuild happens and the table stays as it was.
     */
    @Inject(method="parse", at=@At("TAIL"))
    private void coo$buildGrowthTable(Map<ResourceLocation, JsonElement> jsonMap, RegistryAccess registryAccess,
                                      CallbackInfo ci) {
        ImmersiveWeatheringGrowths.rebuild(GROWTH_FOR_BLOCK, UNIVERSAL_GROWTHS);
    }

    @Inject(method="tickBlock", at=@At("HEAD"), cancellable=true)
    private static void coo$tickFromTable(TickSource source, BlockState state, ServerLevel level,
                                          BlockPos pos, CallbackInfo ci) {
        if (!CoOConfig.immersiveweatheringGrowthTable) return;
        // Ticks that arrive while ready is false, such as any before the first rebuild, fall
        // through to the stock code.
        if (!ImmersiveWeatheringGrowths.ready()) return;
        ImmersiveWeatheringGrowths.tick(source, state, level, pos);
        // The cancel comes only after tick returns. If tick throws, the exception leaves this
        // handler and the original does not run either.
        ci.cancel();
    }

    @Inject(method="performSkyAccessTick", at=@At("HEAD"), cancellable=true)
    private static void coo$skyTickFromTable(ServerLevel level, LevelChunk chunk, int randomTickSpeed,
                                              CallbackInfo ci) {
        if (!CoOConfig.immersiveweatheringGrowthTable) return;
        if (!ImmersiveWeatheringGrowths.ready()) return;
        // randomTickSpeed is forwarded unchanged, and the cancel below skips the stock sky-access
        // body.
        ImmersiveWeatheringGrowths.skyTick(level, chunk, randomTickSpeed);
        ci.cancel();
    }
}
