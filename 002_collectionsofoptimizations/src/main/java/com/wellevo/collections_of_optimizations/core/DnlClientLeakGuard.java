/*
 * Keeps a static three-level sound map, reached through DnlSoundHandlerAccessor, from growing. It
 * empties the whole map when the client logs out. Every 100th client tick it walks the map, drops
 * stopped sound instances, and then drops any inner map left empty. Both listeners read the config
 * flag on each event, so toggling the flag takes effect without registering again.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.dungeonnowloading.DnlSoundHandlerAccessor;

import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/*
clears dnl's active sound map on logout; every 100 client ticks it prunes
stopped sounds and the maps they leave empty
*/
public final class DnlClientLeakGuard {
    /**
     * Counts client ticks since the last prune. It is private and only the tick listener writes
     * it, resetting it to 0 when it reaches 100.
     */
    private static int ticks;

    private DnlClientLeakGuard() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, e -> {
            if (CoOConfig.dungeonnowloadingLeakGuard) {
                DnlSoundHandlerAccessor.coo$activeSounds().clear();
            }
        });
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, e -> {
            if (!CoOConfig.dungeonnowloadingLeakGuard) {
                return;
            }
            // The pre-increment means ticks 1 to 99 return early and the 100th tick prunes and
            // resets the count, so a prune runs once per 100 ticks.
            if (++ticks < 100) {
                return;
            }
            ticks = 0;
            prune(DnlSoundHandlerAccessor.coo$activeSounds());
        });
    }

    @SuppressWarnings("unchecked")
    private static void prune(Map<?, ?> sounds) {
        // Removals go through each level's own iterator so the maps can shrink while they are
        // walked. Inner maps are emptied before their parent entry is checked, so a chain with no
        // live sounds left is removed bottom-up in a single pass.
        var bySound = sounds.entrySet().iterator();
        while (bySound.hasNext()) {
            Map<?, ?> byEntity = (Map<?, ?>) bySound.next().getValue();
            var entities = byEntity.entrySet().iterator();
            while (entities.hasNext()) {
                Map<?, ?> byTag = (Map<?, ?>) entities.next().getValue();
                var tags = byTag.entrySet().iterator();
                while (tags.hasNext()) {
                    List<AbstractTickableSoundInstance> list = (List<AbstractTickableSoundInstance>) tags.next().getValue();
                    list.removeIf(AbstractTickableSoundInstance::isStopped);
                    if (list.isEmpty()) {
                        tags.remove();
                    }
                }
                if (byTag.isEmpty()) {
                    entities.remove();
                }
            }
            if (byEntity.isEmpty()) {
                bySound.remove();
            }
        }
    }
}
