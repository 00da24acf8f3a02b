/*
 * Boots a dedicated server with Alex's Mobs once, then runs three scenes. They cover the raccoon's
 * begging goal, the rhinoceros's private stroll goal and the static per-level maps emptied on
 * server stop. Each scene builds its own ServerLevel. Config values a scene changes are put back
 * before it returns: the beg interval to 4 and the stroll flag to true.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.alexthe666.alexsmobs.entity.EntityRaccoon;
import com.github.alexthe666.alexsmobs.entity.EntityRhinoceros;
import com.github.alexthe666.alexsmobs.entity.ai.RaccoonAIBeg;
import com.github.alexthe666.alexsmobs.event.ServerEvents;
import com.github.alexthe666.alexsmobs.world.AMWorldData;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A server stop empties Alex's Mobs' static per-level maps; a raccoon looks for someone to beg only
 * on its own ticks; a rhinoceros that trusts nobody does not stroll through villages.
 */
class AlexsMobsTest {
    /**
     * Runs once before all tests; the scenes depend on the game it starts and the handlers it
     * registers.
     */
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "alexsmobs");
        new Game().start();
    }

    @Test
    void serverStopEmptiesTheStaticMaps() throws Exception {
        Scenes.serverStopEmptiesTheStaticMaps();
    }

    @Test
    void raccoonLooksForABeggingStartOnlyOnItsOwnTicks() {
        Scenes.raccoonLooksForABeggingStartOnlyOnItsOwnTicks();
    }

    @Test
    void rhinocerosThatTrustsNobodyDoesNotStroll() throws Exception {
        Scenes.rhinocerosThatTrustsNobodyDoesNotStroll();
    }

    static final class Scenes {
        static void raccoonLooksForABeggingStartOnlyOnItsOwnTicks() {
            ServerLevel level = new ServerLevel();
            EntityRaccoon raccoon = new EntityRaccoon(level);
            level.addFreshEntity(new ServerPlayer(level));
            RaccoonAIBeg beg = new RaccoonAIBeg(raccoon);
            // With the interval of 4, the raccoon's ticks are those where tick count plus id is a multiple of 4.
            raccoon.tickCount = 4 - raccoon.getId() % 4;
            assertTrue(beg.canUse(), "its own tick, a player near: it begs");
            // One tick later the sum is off by one, so it is no longer a multiple of 4.
            raccoon.tickCount++;
            assertFalse(beg.canUse(), "another raccoon's tick");
            // With an interval of 1, every sum is a multiple, so the same off-tick now passes.
            CoOConfig.alexsmobsRaccoonBegInterval = 1;
            assertTrue(beg.canUse(), "an interval of 1: every tick");
            CoOConfig.alexsmobsRaccoonBegInterval = 4;
        }

        static void rhinocerosThatTrustsNobodyDoesNotStroll() throws Exception {
            EntityRhinoceros rhino = new EntityRhinoceros(new ServerLevel());
            // StrollGoal is a nested class that is not accessible here. It is found by its binary
            // name with $, and its constructor takes the rhinoceros and the mob.
            Constructor<?> strollGoal = Class.forName(EntityRhinoceros.class.getName() + "$StrollGoal")
                    .getDeclaredConstructor(EntityRhinoceros.class, PathfinderMob.class);
            strollGoal.setAccessible(true);
            Goal stroll = (Goal) strollGoal.newInstance(rhino, rhino);
            // A freshly built rhinoceros has no trusted UUID yet.
            assertFalse(stroll.canUse(), "trusts nobody");
            CoOConfig.alexsmobsRhinoStrollTrustFirst = false;
            assertTrue(stroll.canUse());
            CoOConfig.alexsmobsRhinoStrollTrustFirst = true;
            // One random trusted UUID is enough to pass the trust check, leaving the goal's own
            // canUse to answer.
            rhino.addTrustedUUID(UUID.randomUUID());
            assertTrue(stroll.canUse(), "trusts a player: the goal's own check decides");
        }

        static void serverStopEmptiesTheStaticMaps() throws Exception {
            ServerLevel level = new ServerLevel();
            ServerEvents.BEACHED_CACHALOT_WHALE_SPAWNER_MAP.put(UUID.randomUUID(), level);
            // Called for the level before the stop, so the empty dataMap checked below follows
            // from the stop rather than from a map that was never used.
            AMWorldData.get(level);
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(new MinecraftServer(List.of(level))));
            assertTrue(ServerEvents.BEACHED_CACHALOT_WHALE_SPAWNER_MAP.isEmpty());
            // dataMap is private and static, so it is read by reflection with a null receiver.
            Field data = AMWorldData.class.getDeclaredField("dataMap");
            data.setAccessible(true);
            assertTrue(((Map<?, ?>) data.get(null)).isEmpty());
        }
    }
}
