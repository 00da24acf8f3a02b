/*
 * Checks that TransfigurationFocus.getActiveStack keeps the stack it found for a player until a
 * ClientTickEvent.Post is posted. With CoOConfig.goetyawakenScanOncePerTick off, it looks at the
 * held stack on every call. Two distinct focus stacks are swapped in the main hand, so assertSame
 * shows which lookup gave the answer.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.k1sak1.goetyawaken.common.items.magic.TransfigurationFocus;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The local player's active focus is looked up once per client tick; the next tick sees the focus now held. */
class GoetyAwakenTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "goetyawaken");
        new Game().start();
    }

    @Test
    void theLocalPlayersFocusIsLookedUpOncePerTick() {
        Scenes.theLocalPlayersFocusIsLookedUpOncePerTick();
    }

    static final class Scenes {
        static void theLocalPlayersFocusIsLookedUpOncePerTick() {
            LocalPlayer player = new LocalPlayer(new Level(true));
            ItemStack first = new ItemStack(new TransfigurationFocus());
            ItemStack second = new ItemStack(new TransfigurationFocus());
            player.setItemSlot(EquipmentSlot.MAINHAND, first);
            assertSame(first, TransfigurationFocus.getActiveStack(player));
            player.setItemSlot(EquipmentSlot.MAINHAND, second);
            assertSame(first, TransfigurationFocus.getActiveStack(player), "the same tick keeps its answer");
            // Posting the tick's end drops the answer kept for the player.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            assertSame(second, TransfigurationFocus.getActiveStack(player), "the next tick looks again");

            // With the switch off, swapping back to first shows at once, with no tick posted in
            // between.
            CoOConfig.goetyawakenScanOncePerTick = false;
            player.setItemSlot(EquipmentSlot.MAINHAND, first);
            assertSame(first, TransfigurationFocus.getActiveStack(player));
            // The switch is static and shared, so it is set back on for later tests.
            CoOConfig.goetyawakenScanOncePerTick = true;
        }
    }
}
