/*
 * Covers two Goety paths. owner() registers a server with two levels through ServerLifecycleHooks
 * so EntityFinder can search across levels. It puts the owner in nether, then asks from both
 * levels and with an unknown UUID, and asks again with the same-level shortcut off. beams() drives
 * EnchantBeamEvent.renderBeams by the level's game time. While the time stays the same, the list
 * made first is returned; a new time rebuilds it. Each switch is reset in a finally block.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.Polarice3.Goety.client.events.EnchantBeamEvent;
import com.Polarice3.Goety.utils.EntityFinder;
import com.Polarice3.Goety.utils.MiscCapHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** An owner is looked up in the asking level first and then in every level; enchant beams are drawn from a list made once a tick. */
class GoetyTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "goety");
        new Game().start();
    }

    @Test
    void ownerIsFoundInTheAskingLevelOrAnyOther() {
        Scenes.owner();
    }

    @Test
    void enchantBeamsFollowTheTicks() {
        Scenes.beams();
    }

    static final class Scenes {
        static void owner() {
            ServerLevel overworld = new ServerLevel();
            ServerLevel nether = new ServerLevel();
            MinecraftServer server = new MinecraftServer(List.of(overworld, nether));
            // The server is made known to ServerLifecycleHooks so the lookup from overworld can
            // reach nether. The outer finally stops it so later tests run without a server.
            ServerLifecycleHooks.handleServerAboutToStart(server);
            try {
                LivingEntity owner = new LivingEntity(nether);
                nether.addFreshEntity(owner);
                assertSame(owner, EntityFinder.getLivingEntityByUuiD(nether, owner.getUUID()), "in the asking level");
                // Asked from overworld, the owner is not in the asking level, so it is found only
                // by searching the other levels.
                assertSame(owner, EntityFinder.getLivingEntityByUuiD(overworld, owner.getUUID()), "in another level");
                // An unknown UUID is found in no level and gives null.
                assertNull(EntityFinder.getLivingEntityByUuiD(nether, UUID.randomUUID()));
                CoOConfig.goetySameLevelOwnerLookup = false;
                try {
                    assertSame(owner, EntityFinder.getLivingEntityByUuiD(nether, owner.getUUID()), "switched off: every level is searched");
                } finally {
                    CoOConfig.goetySameLevelOwnerLookup = true;
                }
            } finally {
                ServerLifecycleHooks.handleServerStopped(server);
            }
        }

        /**
         * Makes a living entity in the client level and adds it there, where renderBeams can find
         * it.
         */
        static LivingEntity add(ClientLevel level) {
            LivingEntity entity = new LivingEntity(level);
            level.addFreshEntity(entity);
            return entity;
        }

        static void beams() {
            ClientLevel level = new ClientLevel();
            LivingEntity enchanter = add(level);
            LivingEntity first = add(level);
            LivingEntity second = add(level);
            MiscCapHelper.setEnchanter(first, enchanter);
            // At game time 10 the list is built from the current enchanters. Only first has one,
            // so the list is [first].
            level.setGameTime(10);
            assertEquals(List.of(first), EnchantBeamEvent.renderBeams(level));
            MiscCapHelper.setEnchanter(second, enchanter);
            assertEquals(List.of(first), EnchantBeamEvent.renderBeams(level), "the same tick: the tick's list");
            // A new game time counts as a new tick, so the list is rebuilt and now includes
            // second.
            level.setGameTime(11);
            assertEquals(List.of(first, second), EnchantBeamEvent.renderBeams(level), "the next tick: made again");
            CoOConfig.goetyTickListEnchantBeams = false;
            try {
                // The game time is still 11, so the kept list would still hold first. Getting
                // [second] shows each call asks the entities afresh.
                MiscCapHelper.setEnchanter(first, null);
                assertEquals(List.of(second), EnchantBeamEvent.renderBeams(level), "switched off: every entity is asked each frame");
            } finally {
                CoOConfig.goetyTickListEnchantBeams = true;
            }
        }
    }
}
