/*
 * When CoOConfig.vanillaSnapshotEntityUnloads is set, this replaces
 * PersistentEntitySectionManager.processUnloads with its own pass over the pending chunk set
 * f_157499_. For each position still in that set, it looks up the position's Visibility in
 * f_157497_. The position is removed when it is not HIDDEN, or when the shadowed m_157568_ returns
 * true for it. Any other position stays in the set for a later call.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.world.level.entity.PersistentEntitySectionManager;
import net.minecraft.world.level.entity.Visibility;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PersistentEntitySectionManager.class)
public abstract class MixinEntitySectionUnloadSnapshot {
    @Shadow @Final private LongSet f_157499_;

    @Shadow @Final private Long2ObjectMap<Visibility> f_157497_;

    @Shadow private boolean m_157568_(long pos) {
        throw new AssertionError();
    }

    @Inject(method = "processUnloads", at = @At("HEAD"), cancellable = true)
    private void coo$unloadFromSnapshot(CallbackInfo ci) {
        if (!CoOConfig.vanillaSnapshotEntityUnloads) {
            return;
        }
        // The cancel comes before the empty check, so while the flag is on the original body never
        // runs, even when nothing is pending.
        ci.cancel();

        LongSet pending = f_157499_;
        if (pending.isEmpty()) {
            return;
        }

        // Looping over a toLongArray copy lets positions be removed from the live set during the
        // loop. The contains check then skips positions that are no longer in the set when they
        // are reached.
        for (long chunkPos : pending.toLongArray()) {
            if (!pending.contains(chunkPos)) {
                continue;
            }
            Visibility visibility = f_157497_.get(chunkPos);
            // A position missing from f_157497_ yields null, which is not HIDDEN. It is therefore
            // removed without m_157568_ being called, because || short-circuits.
            if (visibility != Visibility.HIDDEN || m_157568_(chunkPos)) {
                pending.remove(chunkPos);
            }
        }
    }
}
