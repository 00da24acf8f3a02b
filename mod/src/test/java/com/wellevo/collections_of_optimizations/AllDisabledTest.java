/*
 * Builds a config file in which every group named by CoOMixinPlugin.groups() is false. It then
 * launches a client with EMI and checks the plugin reports all patches disabled and refuses a
 * sample mixin. After start it checks that the first tracked config is CoOConfig.SPEC, that no
 * config screen extension exists, and that tick and logout events leave the tick stamp and EMI
 * history as they were.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.ClientTickStamp;
import com.wellevo.collections_of_optimizations.core.CoOMixinPlugin;

import dev.emi.emi.runtime.EmiHistory;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** Every group switched off in the file: the constructor registers the config and nothing else. */
class AllDisabledTest {
    @Test
    void everyGroupOffRegistersTheConfigAlone() throws Exception {
        StringBuilder file = new StringBuilder("[general]\n");
        // Each group becomes a "name = false" line under the single [general] header.
        for (String group : CoOMixinPlugin.groups()) file.append(group).append(" = false\n");
        Game.launch(Dist.CLIENT, file.toString(), "emi");
        assertTrue(CoOMixinPlugin.allPatchesDisabled());
        // The config-screen mixin serves as one sample; a null target class name is passed.
        assertFalse(new CoOMixinPlugin().shouldApplyMixin(null,
                "com.wellevo.collections_of_optimizations.mixin.vanilla.MixinConfigScreenHideMissingMods"));

        Game game = new Game().start();
        assertEquals(CoOConfig.SPEC, ConfigTracker.INSTANCE.configs().get(0).getSpec());
        assertFalse(game.container.getCustomExtension(IConfigScreenFactory.class).isPresent());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // A stamp still at 0 after a posted client tick shows the tick handler did not run.
        assertEquals(0, ClientTickStamp.current());
        EmiHistory.push("recipe screen");
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        // An entry pushed before logout survives it, so no logout handler cleared the history.
        assertFalse(EmiHistory.isEmpty());
    }
}
