/*
 * Builds a monster entity type and a biome that spawns it, wraps them in a server, and posts
 * ServerStartedEvent twice, capturing System.err each time. The first start is expected to log a
 * warmup that linked the monster's class plus the one class its constructor creates; the second
 * start must log no warmup line at all. The game is launched inside the test rather than in a
 * @BeforeAll, and the start helper waits for the warmup thread by name before reading what was
 * logged.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** A dedicated server's start links the classes of the monsters its biomes spawn, once per process. */
class ServerMobWarmupTest {
    @Test
    void serverStartLinksTheSpawnedMonstersOnce() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
        new Game().start();
        Scenes.serverStartLinksTheSpawnedMonstersOnce();
    }

    static final class Scenes {
        /** A monster whose code creates one class of its own. */
        static final class Ghoul extends Mob {
            final Object goal;

            Ghoul(EntityType<Ghoul> type, Level level) {
                super(level);
                // Creating GhoulGoal here gives the warmup a second class to link beside Ghoul
                // itself.
                goal = new GhoulGoal();
            }
        }

        static final class GhoulGoal {
        }

        static void serverStartLinksTheSpawnedMonstersOnce() throws InterruptedException {
            EntityType<Ghoul> ghoul = new EntityType<>(Ghoul::new);
            // The type goes into the built-in entity registry, and the biome below lists it under
            // MobCategory.MONSTER as its only spawn entry.
            BuiltInRegistries.ENTITY_TYPE.register(ResourceKey.create(Registries.ENTITY_TYPE,
                    ResourceLocation.fromNamespaceAndPath("test", "ghoul")), ghoul, RegistrationInfo.BUILT_IN);
            MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
            biomes.register(ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("test", "crypt")),
                    new Biome(new MobSpawnSettings(Map.of(MobCategory.MONSTER,
                            WeightedRandomList.create(new MobSpawnSettings.SpawnerData(ghoul))))), RegistrationInfo.BUILT_IN);
            // The biome registry is the only one in the server's registry access.
            MinecraftServer server = new MinecraftServer(List.of(new ServerLevel()), null,
                    new RegistryAccess.ImmutableRegistryAccess(List.of(biomes)));
            // Expected counts: 2 classes linked, 1 of them an entity class (Ghoul, with GhoulGoal
            // the other), 0 skipped.
            assertTrue(start(server).contains("Mob class warmup linked 2 classes (1 entity classes, 0 skipped)"),
                    "the ghoul and the goal it creates are linked");
            // The same server started again in the same process must produce no line containing
            // Mob class warmup.
            assertFalse(start(server).contains("Mob class warmup"), "a second start warms nothing");
        }

        /** Posts a server start and waits for the warmup it began, if any; returns what was logged. */
        private static String start(MinecraftServer server) throws InterruptedException {
            // System.err is swapped for an in-memory buffer so the warmup's log line can be
            // matched; the PrintStream is built with autoflush on.
            PrintStream err = System.err;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            System.setErr(new PrintStream(log, true));
            try {
                NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
                // Waits for the thread named CoO mob class warmup, so its log is complete before
                // it is read; the finally puts System.err back even if posting or joining throws.
                Game.join("CoO mob class warmup");
            } finally {
                System.setErr(err);
            }
            return log.toString();
        }
    }
}
