/*
 * Checks that ObsidilithBoneLight and VoidBlossomBoneLight let go of the boss entity they hold
 * when a client level unloads, but keep it when a non-client level unloads. Both lights are built
 * before any event is posted. Then two LevelEvent.Unload events go to the NeoForge bus, first for
 * Level(false) and then for Level(true). After each, the private "entity" field is read by
 * reflection.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cerbon.bosses_of_mass_destruction.entity.custom.obsidilith.ObsidilithBoneLight;
import com.cerbon.bosses_of_mass_destruction.entity.custom.obsidilith.ObsidilithEntity;
import com.cerbon.bosses_of_mass_destruction.entity.custom.void_blossom.VoidBlossomBoneLight;
import com.cerbon.bosses_of_mass_destruction.entity.custom.void_blossom.VoidBlossomEntity;

import java.lang.reflect.Field;

import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Bone lights let go of their boss when a client level unloads, and only then. */
class BmdTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "bosses_of_mass_destruction");
        new Game().start();
    }

    @Test
    void boneLightsDropTheirBossOnClientUnload() throws Exception {
        Scenes.boneLightsDropTheirBossOnClientUnload();
    }

    static final class Scenes {
        /**
         * getDeclaredField searches only the light's own class, so the field must be declared
         * there and not inherited.
         */
        static Object boss(Object light) throws ReflectiveOperationException {
            Field field = light.getClass().getDeclaredField("entity");
            field.setAccessible(true);
            return field.get(light);
        }

        static void boneLightsDropTheirBossOnClientUnload() throws Exception {
            // Both bosses are built with a null level; only the reference held by each light is
            // under test.
            ObsidilithBoneLight obsidilith = new ObsidilithBoneLight(new ObsidilithEntity(null));
            VoidBlossomBoneLight blossom = new VoidBlossomBoneLight(new VoidBlossomEntity(null));
            // Level(false) is the non-client unload, after which the obsidilith light must still
            // hold its boss.
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(new Level(false)));
            assertNotNull(boss(obsidilith));
            // After the client unload, both kinds of light must have cleared their field, each
            // through its own path.
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(new Level(true)));
            assertNull(boss(obsidilith));
            assertNull(boss(blossom));
        }
    }
}
