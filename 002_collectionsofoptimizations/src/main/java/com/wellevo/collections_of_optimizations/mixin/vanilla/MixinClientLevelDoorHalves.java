/*
 * Watches door block states on the client at two points: server-verified state updates, and the
 * acknowledgements delivered through syncBlockState. The HEAD hook records door positions whose
 * server answer arrives while their position is still in the prediction handler's pending map. The
 * TAIL hook mirrors a door onto its other half once neither half is pending. The ack hook consumes
 * each recorded position and mirrors halves based on whether the partner is still pending. Both
 * position sets belong to the level and are keyed by BlockPos.asLong.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.prediction.BlockStatePredictionHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps the two halves of a door in sync on the client when the server's answers for the halves arrive separately
 * during block-state prediction. Once a half is settled and the other has no server answer pending, the settled
 * half is mirrored onto the other.
 */
@Mixin(value = ClientLevel.class, remap = false)
public abstract class MixinClientLevelDoorHalves {
    @Shadow @Final private BlockStatePredictionHandler blockStatePredictionHandler;
    /**
     * Door positions whose server answer arrived while the position was still pending. Each entry
     * is removed by the next syncBlockState for that position.
     */
    @Unique private final LongOpenHashSet coo$freshWhilePredicting = new LongOpenHashSet();
    @Unique private final LongOpenHashSet coo$freshAcked = new LongOpenHashSet();

    @Inject(method = "setServerVerifiedBlockState", at = @At("HEAD"), require = 0)
    private void coo$noteFreshDoorHalf(BlockPos pos, BlockState state, int flags, CallbackInfo ci) {
        if (!CoOConfig.vanillaClientDoorHalfSync) return;
        if (!((Object) state.getBlock() instanceof DoorBlock)) return;
        // This runs at HEAD, so the pending map is read before the method body runs.
        if (coo$pending().containsKey(pos.asLong())) coo$freshWhilePredicting.add(pos.asLong());
    }

    @Inject(method = "setServerVerifiedBlockState", at = @At("TAIL"), require = 0)
    private void coo$syncDoorFromServer(BlockPos pos, BlockState state, int flags, CallbackInfo ci) {
        if (!CoOConfig.vanillaClientDoorHalfSync) return;
        if (!((Object) state.getBlock() instanceof DoorBlock)) return;

        ClientLevel level = (ClientLevel) (Object) this;
        // Mirroring here happens only outside prediction, and only when the level really holds
        // this exact state. The identity check skips the case where the update did not take.
        if (blockStatePredictionHandler.isPredicting()) return;
        if (level.getBlockState(pos) != state) return;

        BlockPos otherPos = coo$otherHalf(pos, state);
        // If either half still has a server answer pending, the acknowledgement path handles the pair.
        Long2ObjectOpenHashMap<?> pending = coo$pending();
        if (pending.containsKey(pos.asLong()) || pending.containsKey(otherPos.asLong())) return;

        coo$copyOnto(level, state, otherPos);
    }

    @Inject(method = "syncBlockState", at = @At("TAIL"), require = 0)
    private void coo$syncDoorFromAck(BlockPos pos, BlockState state, Vec3 oldCameraPos, CallbackInfo ci) {
        long key = pos.asLong();
        // The fresh mark is removed before any other check, so it is cleared even for non-door
        // states or with the feature off.
        boolean fresh = coo$freshWhilePredicting.remove(key);
        if (!CoOConfig.vanillaClientDoorHalfSync
                || !((Object) state.getBlock() instanceof DoorBlock)) {
            coo$freshAcked.remove(key);
            return;
        }

        ClientLevel level = (ClientLevel) (Object) this;
        BlockPos otherPos = coo$otherHalf(pos, state);
        long otherKey = otherPos.asLong();
        // Whether the partner half is still pending decides which branch mirrors.
        boolean otherWaiting = coo$pending().containsKey(otherKey);

        if (fresh) {
            // If the other half also has a reply pending, the later ack settles the pair itself.
            // If not, mirror this half onto the other now.
            if (otherWaiting) coo$freshAcked.add(key);
            else if (level.getBlockState(pos) == state) coo$copyOnto(level, state, otherPos);
        } else if (!otherWaiting && coo$freshAcked.remove(otherKey)) {
            // The other half was acknowledged fresh earlier; mirror it onto this half.
            BlockState other = level.getBlockState(otherPos);
            if ((Object) other.getBlock() instanceof DoorBlock) coo$copyOnto(level, other, pos);
        }
        if (!(fresh && otherWaiting)) coo$freshAcked.remove(key);
    }

    @Unique
    private Long2ObjectOpenHashMap<?> coo$pending() {
        // The accessor exposes the prediction handler's map of pending positions, keyed by
        // BlockPos.asLong.
        return ((PredictionHandlerAccessor) blockStatePredictionHandler).coo$serverVerifiedStates();
    }

    @Unique
    private static BlockPos coo$otherHalf(BlockPos pos, BlockState state) {
        // A lower half pairs with the block above and an upper half with the block below; for
        // example, a lower half at y=64 pairs with y=65. Callers pass only door states, which
        // carry HALF.
        return state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
    }

    @Unique
    private static void coo$copyOnto(ClientLevel level, BlockState source, BlockPos target) {
        BlockState other = level.getBlockState(target);
        // Nothing is written when the target is a different block, such as another door type or a
        // block that has since been replaced, or when it is the same half.
        if (other.getBlock() != source.getBlock()
                || other.getValue(DoorBlock.HALF) == source.getValue(DoorBlock.HALF)) return;
        // Every other property is taken from the source, such as open, facing and hinge, while the
        // target keeps its own half.
        BlockState wanted = source.setValue(DoorBlock.HALF, other.getValue(DoorBlock.HALF));
        // Block states are shared instances, so identity here means the target already matches and
        // no write is needed.
        if (other == wanted) return;
        level.setBlock(target, wanted,
                Block.UPDATE_NEIGHBORS | Block.UPDATE_CLIENTS | Block.UPDATE_IMMEDIATE | Block.UPDATE_KNOWN_SHAPE);
    }
}
