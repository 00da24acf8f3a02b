package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.alexthe666.alexsmobs.event.ServerEvents;
import com.github.alexthe666.alexsmobs.world.AMWorldData;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A server stop empties Alex's Mobs' static per-level maps. */
class AlexsMobsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "alexsmobs");
        new Game().start();
    }

    @Test
    void serverStopEmptiesTheStaticMaps() throws Exception {
        Scenes.serverStopEmptiesTheStaticMaps();
    }

    static final class Scenes {
        static void serverStopEmptiesTheStaticMaps() throws Exception {
            ServerLevel level = new ServerLevel();
            ServerEvents.BEACHED_CACHALOT_WHALE_SPAWNER_MAP.put(UUID.randomUUID(), level);
            AMWorldData.get(level);
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(new MinecraftServer(List.of(level))));
            assertTrue(ServerEvents.BEACHED_CACHALOT_WHALE_SPAWNER_MAP.isEmpty());
            Field data = AMWorldData.class.getDeclaredField("dataMap");
            data.setAccessible(true);
            assertTrue(((Map<?, ?>) data.get(null)).isEmpty());
        }
    }
}
