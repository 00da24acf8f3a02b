/*
 * Keeps a per-level map from packed block position to the game time at which that door block
 * should be resent to clients. Each setBlock of a DoorBlock state on a server level, made from the
 * server thread, records the position and its other half with a due time three ticks ahead. A
 * repeated change overwrites the entry and pushes the due time back. coo$flushDoorResync, exposed
 * through DoorResyncQueue, must be called periodically; it removes due entries and marks loaded
 * positions changed on the chunk source so their current state is sent again.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.DoorResyncQueue;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Queues both halves of a door changed on the server thread and, a few ticks later,
 * sends their block state to clients again.
 */
@Mixin(value = Level.class, remap = false)
public abstract class MixinLevelDoorResync implements DoorResyncQueue {

    /**
     * Delay in game ticks between a door change and its resend.
     */
    @Unique
    private static final int COO_DELAY = 3;

    /**
     * Created lazily on the first recorded door change, so levels that never change a door never
     * allocate it.
     */
    @Unique
    private Long2LongOpenHashMap coo$doorResync;

    @Inject(method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z",
            at = @At("HEAD"), require = 0)
    private void coo$noteDoorChange(BlockPos pos, BlockState state, int flags, int recursionDepth,
                                    CallbackInfoReturnable<Boolean> cir) {
        if (!CoOConfig.vanillaServerDoorResync) return;
        if (!((Object) state.getBlock() instanceof DoorBlock)) return;

        Level level = (Level) (Object) this;
        // Client levels and calls from other threads are ignored, so only server-thread changes
        // are queued.
        if (!(level instanceof ServerLevel serverLevel) || !serverLevel.getServer().isSameThread()) return;

        if (this.coo$doorResync == null) this.coo$doorResync = new Long2LongOpenHashMap();

        long due = level.getGameTime() + COO_DELAY;
        // The other half comes from the new state's HALF. A lower half at y=64 also queues y=65,
        // and an upper half at y=64 queues y=63.
        BlockPos other = state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
        this.coo$doorResync.put(pos.asLong(), due);
        this.coo$doorResync.put(other.asLong(), due);
    }

    @Override
    public void coo$flushDoorResync(ServerLevel level) {
        Long2LongOpenHashMap queue = this.coo$doorResync;
        if (queue == null || queue.isEmpty()) return;

        long now = level.getGameTime();
        ObjectIterator<Long2LongMap.Entry> iterator = queue.long2LongEntrySet().fastIterator();
        BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();
        while (iterator.hasNext()) {
            Long2LongMap.Entry entry = iterator.next();
            // Entries due later than now stay for a later flush. At now = 100, an entry due at 103
            // waits and one due at 100 is sent.
            if (entry.getLongValue() > now) continue;

            long key = entry.getLongKey();
            iterator.remove();
            scratch.set(key);
            // The entry is already removed at this point, so an unloaded position is dropped
            // without any resend.
            if (level.isLoaded(scratch))
                level.getChunkSource().blockChanged(scratch);
        }
    }
}
