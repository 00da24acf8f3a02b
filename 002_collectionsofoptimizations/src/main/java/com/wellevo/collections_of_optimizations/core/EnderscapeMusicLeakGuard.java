/*
 * When a server player is cloned, as happens on respawn, removes the old player object from
 * enderscape's structure music timer and structure maps, so those maps do not keep holding the
 * discarded player.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.enderscape.EnderscapeStructureMusicAccessor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class EnderscapeMusicLeakGuard {
    private EnderscapeMusicLeakGuard() {
    }

    public static void register() {
        // drop the replaced player's entries from enderscape's structure music maps when it is cloned
        NeoForge.EVENT_BUS.addListener(PlayerEvent.Clone.class, event -> {
            if (!CoOConfig.enderscapeMusicPlayerLeak) {
                return;
            }
            Player original = event.getOriginal();
            // Client-side originals are not ServerPlayer and are skipped. The maps are keyed by
            // the player object itself, so the old instance is the one removed.
            if (!(original instanceof ServerPlayer old)) {
                return;
            }
            try {
                EnderscapeStructureMusicAccessor.coo$timers().remove(old);
                EnderscapeStructureMusicAccessor.coo$structures().remove(old);
            } catch (Throwable t) {
                // any failure from enderscape here is ignored
            }
        });
    }
}
