/*
 * Checks that Artifacts' living-tick hook is skipped for non-player living entities on a client
 * level, while a client-side player and a server-side mob still get it. The effect is measured
 * through freezing. frozenAfterHook equips the feet slot, sets 100 frozen ticks and posts an
 * EntityTickEvent.Post straight to the hook. A result of 100 means the hook left the entity alone,
 * and 0 means it cleared the freezing.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import artifacts.neoforge.event.ArtifactHooksNeoForge;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Artifacts' living tick hook is skipped for mobs on the client; players and the server still run it. */
class ArtifactsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "artifacts");
        new Game().start();
    }

    @Test
    void livingTickHookSkipsClientSideMobsOnly() {
        Scenes.livingTickHookSkipsClientSideMobsOnly();
    }

    static final class Scenes {
        /** Ticks of freezing left after Artifacts' hook ran on a frozen entity in boots. */
        static int frozenAfterHook(LivingEntity entity) {
            // The expected 0 depends on something being worn in the FEET slot when the hook runs.
            entity.setItemSlot(EquipmentSlot.FEET, new ItemStack(new Item()));
            entity.setTicksFrozen(100);
            // The hook is called directly with a hand-built event, so the result reflects only
            // this hook.
            ArtifactHooksNeoForge.onLivingUpdate(new EntityTickEvent.Post(entity));
            return entity.getTicksFrozen();
        }

        static void livingTickHookSkipsClientSideMobsOnly() {
            ClientLevel client = new ClientLevel();
            // One ClientLevel is reused for every client case. A mob on it goes in with 100 frozen
            // ticks and comes out with 100.
            assertEquals(100, frozenAfterHook(new LivingEntity(client)), "a mob on the client: the hook is skipped");
            assertEquals(0, frozenAfterHook(new RemotePlayer(client)), "a player on the client: the hook runs");
            assertEquals(0, frozenAfterHook(new LivingEntity(new ServerLevel())), "a mob on the server: the hook runs");
            // The flag is switched off and back on without a finally block, so a failed assertion
            // here leaves it off.
            CoOConfig.artifactsSkipClientTickOnNonPlayers = false;
            assertEquals(0, frozenAfterHook(new LivingEntity(client)), "switched off: the hook runs");
            CoOConfig.artifactsSkipClientTickOnNonPlayers = true;
        }
    }
}
