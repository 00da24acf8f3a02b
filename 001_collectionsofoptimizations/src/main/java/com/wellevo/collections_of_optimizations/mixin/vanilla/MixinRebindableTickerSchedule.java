/*
 * Adds three scheduling fields to the rebindable ticker wrapper and exposes them through the
 * ScheduledTicker getters and setters, so scheduling code can keep its per-wrapper state on the
 * wrapper itself.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.ScheduledTicker;

import net.minecraft.world.level.block.entity.TickingBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/*
 * Keeps the scheduling state on the rebindable ticker wrapper; it is reset whenever the wrapper is rebound to
 * another ticker.
 */
@Mixin(targets = "net.minecraft.world.level.chunk.LevelChunk$RebindableTickingBlockEntityWrapper", remap = false)
public abstract class MixinRebindableTickerSchedule implements ScheduledTicker {

   /**
    * Starts at 0 and returns to 0 on every rebind.
    */
   @Unique
   private long coo$due;
   /**
    * Long.MIN_VALUE marks that no chunk key has been recorded; rebind restores it.
    */
   @Unique
   private long coo$chunkKey = Long.MIN_VALUE;
   /**
    * Starts at 0 and returns to 0 on every rebind.
    */
   @Unique
   private byte coo$spreadVerdict;

   @Override
   public byte coo$spreadVerdict() {
      return coo$spreadVerdict;
   }

   @Override
   public void coo$spreadVerdict(byte verdict) {
      coo$spreadVerdict = verdict;
   }

   @Override
   public long coo$chunkKey() {
      return coo$chunkKey;
   }

   @Override
   public void coo$chunkKey(long chunkKey) {
      coo$chunkKey = chunkKey;
   }

   @Override
   public long coo$due() {
      return coo$due;
   }

   @Override
   public void coo$due(long due) {
      coo$due = due;
   }

   /**
    * Runs at the head of rebind, before the new ticker is bound. The wrapper then carries the same
    * defaults as a freshly constructed one, so no state from the old ticker survives.
    */
   @Inject(method = "rebind", at = @At("HEAD"))
   private void coo$resetDue(TickingBlockEntity ticker, CallbackInfo ci) {
      coo$due = 0;
      coo$chunkKey = Long.MIN_VALUE;
      coo$spreadVerdict = 0;
   }
}
