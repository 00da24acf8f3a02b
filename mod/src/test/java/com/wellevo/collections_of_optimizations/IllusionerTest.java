package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fqkeh.illusioner.encounter.EncounterManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The encounter tick is left out only while nothing is tracked: a player awaiting recovery alone still gets it. */
class IllusionerTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "illusioner");
        new Game().start();
    }

    @Test
    void aPendingRecoveryAloneKeepsTheTick() throws Exception {
        Scenes.aPendingRecoveryAloneKeepsTheTick();
    }

    static final class Scenes {
        @SuppressWarnings("unchecked")
        static void aPendingRecoveryAloneKeepsTheTick() throws Exception {
            ServerLevel level = new ServerLevel();
            ServerPlayer player = new ServerPlayer(level);
            level.addFreshEntity(player);
            player.setHealth(5.0F);
            MinecraftServer server = new MinecraftServer(List.of(level));
            EncounterManager manager = new EncounterManager();

            manager.tick(server);
            assertEquals(5.0F, player.getHealth(), "nothing tracked: the skipped tick recovers no one");
            CoOConfig.illusionerSkipIdleEncounterTick = false;
            manager.tick(server);
            assertEquals(5.0F, player.getHealth(), "nor does the tick itself");
            CoOConfig.illusionerSkipIdleEncounterTick = true;

            Field pending = EncounterManager.class.getDeclaredField("pendingRecovery");
            pending.setAccessible(true);
            ((Set<UUID>) pending.get(manager)).add(player.getUUID());
            manager.tick(server);
            assertEquals(20.0F, player.getHealth(), "no encounter, one pending recovery: the tick runs");
        }
    }
}
