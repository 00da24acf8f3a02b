/*
 * Checks that Malum's living tick runs a handler only for entities that already carry that
 * handler's attached data, while the geas handler runs for every player. Which of the four
 * attachments an entity has after a tick shows which handlers ran. With malumIdleLivingTick off,
 * every handler runs and attaches its data.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sammy.malum.events.RuntimeEvents;
import com.sammy.malum.registry.common.MalumAttachmentTypes;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Malum: the living tick runs a handler only for entities that carry its data, and the geas handler for every player. */
class MalumTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "malum");
        new Game().start();
    }

    @Test
    void handlersSkipEntitiesWithoutTheirData() {
        Scenes.handlersSkipEntitiesWithoutTheirData();
    }

    static final class Scenes {
        /** Which of the soul, curio, touch of darkness and geas data the entity carries. */
        static List<Boolean> data(Entity entity) {
            // The list holds the soul, curio, touch of darkness and geas flags, in that order, for
            // the expected lists below.
            return List.of(entity.hasData(MalumAttachmentTypes.LIVING_SOUL_INFO), entity.hasData(MalumAttachmentTypes.CURIO_DATA),
                    entity.hasData(MalumAttachmentTypes.TOUCH_OF_DARKNESS), entity.hasData(MalumAttachmentTypes.GEAS_SOUL_INFO));
        }

        static void handlersSkipEntitiesWithoutTheirData() {
            Level level = new Level(false);
            LivingEntity mob = new LivingEntity(level);
            Player player = new Player(level);
            RuntimeEvents.onLivingTick(new EntityTickEvent.Pre(mob));
            RuntimeEvents.onLivingTick(new EntityTickEvent.Pre(player));
            // The mob starts with no data, so no handler runs and none creates its attachment.
            assertEquals(List.of(false, false, false, false), data(mob), "no handler ran, so none made its data");
            // The player gets only the geas data, so of the four handlers only the geas one ran.
            assertEquals(List.of(false, false, false, true), data(player));

            CoOConfig.malumIdleLivingTick = false;
            RuntimeEvents.onLivingTick(new EntityTickEvent.Pre(mob));
            // Switched off, every handler runs for the mob and each attaches its data, giving four
            // true flags.
            assertEquals(List.of(true, true, true, true), data(mob));
            CoOConfig.malumIdleLivingTick = true;
        }
    }
}
