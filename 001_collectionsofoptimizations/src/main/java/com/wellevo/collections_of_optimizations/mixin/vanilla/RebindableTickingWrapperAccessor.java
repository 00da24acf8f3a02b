package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.world.level.block.entity.TickingBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the ticker wrapped by a rebindable ticking
 * block entity wrapper
 */
@Mixin(targets =
        "net.minecraft.world.level.chunk.LevelChunk$RebindableTickingBlockEntityWrapper", remap = false)
public interface RebindableTickingWrapperAccessor {

    /**
     * @return the wrapped block entity ticker
     */
    @Accessor("ticker")
    TickingBlockEntity coo$ticker();

}
