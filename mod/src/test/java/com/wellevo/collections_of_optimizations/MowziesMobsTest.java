package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bobmowzie.mowziesmobs.client.ClientEventHandler;
import com.bobmowzie.mowziesmobs.server.ServerEventHandler;
import com.bobmowzie.mowziesmobs.server.capability.DataHandler;
import com.bobmowzie.mowziesmobs.server.potion.EffectHandler;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Mowzie's Mobs: ticks and renders create entity data only where it is needed. */
class MowziesMobsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "mowziesmobs");
    }

    @Test
    void ticksAndRendersCreateDataOnlyWhereItIsNeeded() {
        Scenes.ticksAndRendersCreateDataOnlyWhereItIsNeeded();
    }

    static final class Scenes {
        static void ticksAndRendersCreateDataOnlyWhereItIsNeeded() {
            LivingEntity mob = new LivingEntity(null);
            Player player = new Player(null);
            LivingEntity frozen = new LivingEntity(null);
            frozen.addEffect(new MobEffectInstance(EffectHandler.FROZEN));
            for (LivingEntity entity : List.of(mob, player, frozen)) {
                new ServerEventHandler().onLivingTick(new EntityTickEvent.Pre(entity));
                ClientEventHandler.onRenderLiving(entity);
            }
            assertFalse(mob.hasData(DataHandler.LIVING_DATA) || mob.hasData(DataHandler.FROZEN_DATA)
                    || mob.hasData(DataHandler.ABILITY_DATA), "a plain mob gets none");
            assertTrue(player.hasData(DataHandler.ABILITY_DATA), "a player gets real ability data");
            assertFalse(player.hasData(DataHandler.LIVING_DATA));
            assertTrue(frozen.hasData(DataHandler.FROZEN_DATA), "a frozen entity gets real frozen data");
            assertFalse(frozen.hasData(DataHandler.ABILITY_DATA));
        }
    }
}
