/*
 * Starts a client with Does Potato Tick and asks the render dispatcher about two entities at
 * different distances, with the mod's skip flag first on and then off.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.kall.doespotatotick.config.ConfigConstants;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** With Does Potato Tick's skip set, an entity in view that does not tick is not rendered. */
class DoesPotatoTickTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "doespotatotick");
        new Game().start();
    }

    @Test
    void untickableEntitiesAreNotRendered() {
        Scenes.untickableEntitiesAreNotRendered();
    }

    static final class Scenes {
        static void untickableEntitiesAreNotRendered() {
            ClientLevel level = new ClientLevel();
            // The added local player is the one the far entity's failure message measures its 100
            // blocks from.
            level.addFreshEntity(new LocalPlayer(level));
            Entity near = new Entity(level);
            near.setPos(10, 0, 0);
            Entity far = new Entity(level);
            far.setPos(100, 0, 0);
            EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
            // The box spans 400 blocks on each axis and holds both entities, so only their
            // distance can tell them apart.
            Frustum view = new Frustum(new AABB(-200, -200, -200, 200, 200, 200));
            ConfigConstants.skipRenderingUntickable = true;
            // At 10 blocks the entity still renders with the skip on.
            assertTrue(dispatcher.shouldRender(near, view, 0, 0, 0));
            assertFalse(dispatcher.shouldRender(far, view, 0, 0, 0), "100 blocks from the player it does not tick");
            // The flag is read on each call, so switching it off renders the far entity again. The
            // flag stays off after this scene.
            ConfigConstants.skipRenderingUntickable = false;
            assertTrue(dispatcher.shouldRender(far, view, 0, 0, 0));
        }
    }
}
