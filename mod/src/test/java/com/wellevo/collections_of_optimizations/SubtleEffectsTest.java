package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.SubtleEffectsRange;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The inner ticker range: the local player itself, or an entity closer than the range; nothing without a player. */
class SubtleEffectsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "subtle_effects");
        new Game().start();
    }

    @Test
    void entitiesAreInRangeOfTheLocalPlayerOnly() {
        Scenes.entitiesAreInRangeOfTheLocalPlayerOnly();
    }

    static final class Scenes {
        static void entitiesAreInRangeOfTheLocalPlayerOnly() {
            ClientLevel level = new ClientLevel();
            Entity near = new Entity(level);
            near.setPos(10, 64, 0);
            Entity far = new Entity(level);
            far.setPos(40, 64, 0);
            Minecraft.getInstance().player = null;
            assertFalse(SubtleEffectsRange.innerRange(near, 32));

            LocalPlayer player = new LocalPlayer(level);
            player.setPos(0, 64, 0);
            Minecraft.getInstance().player = player;
            assertTrue(SubtleEffectsRange.innerRange(near, 32));
            assertFalse(SubtleEffectsRange.innerRange(far, 32));
            assertFalse(SubtleEffectsRange.innerRange(near, 10));
            assertTrue(SubtleEffectsRange.innerRange(player, 0));
        }
    }
}
