/*
 * Launches a dedicated server with Aquamirae and starts it. It then asks the MixinSquared
 * canceller about Aquamirae's Level mixin. Finally it searches a Level around the origin while
 * posting join and leave events for a multipart entity. Whether the search returns the entity's
 * sub-part shows whether the counted number of loaded multipart entities is above zero.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import dev.obscuria.aquamirae.api.common.entity.MultipartEntity;
import dev.obscuria.aquamirae.api.common.entity.SubPartEntity;

import java.util.List;
import java.util.ServiceLoader;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

import org.junit.jupiter.api.Test;

/**
 * In place of Aquamirae's cancelled Level mixin, entity searches find the sub-parts of multipart
 * entities while any is loaded: joins (a cancelled one included) and leaves are counted, never below zero.
 */
class AquamiraeCountTest {
    @Test
    void searchesFindSubPartsWhileMultipartsAreLoaded() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "aquamirae");
        new Game().start();
        // MixinSquared's part: it asks the canceller about Aquamirae's mixin as Mixin loads.
        ServiceLoader.load(MixinCanceller.class).findFirst().orElseThrow()
                .shouldCancel(List.of(), "dev.obscuria.aquamirae.integration.mixin.MixinLevel");
        Scenes.searchesFindSubPartsWhileMultipartsAreLoaded();
    }

    static final class Scenes {
        /**
         * A LivingEntity with one sub-part, the claw, which is created in the constructor with the
         * shellback as its parent.
         */
        static final class Shellback extends LivingEntity implements MultipartEntity {
            final SubPartEntity<Shellback> claw;

            Shellback(Level level) {
                super(level);
                claw = new SubPartEntity<>(this, level);
            }

            @Override
            public List<SubPartEntity<?>> getSubParts() {
                return List.of(claw);
            }
        }

        /**
         * No entity is excluded and every entity is accepted in the box from -1 to 2. The expected
         * lists put the shellback before its claw.
         */
        static List<Entity> search(Level level) {
            return level.getEntities(null, new AABB(-1, -1, -1, 2, 2, 2), entity -> true);
        }

        static void searchesFindSubPartsWhileMultipartsAreLoaded() {
            Level level = new Level(false);
            Shellback shellback = new Shellback(level);
            level.addFreshEntity(shellback);
            EntityJoinLevelEvent join = new EntityJoinLevelEvent(shellback, level);
            join.setCanceled(true);
            // The join is cancelled before it is posted, yet it still counts one loaded multipart.
            NeoForge.EVENT_BUS.post(join);
            assertEquals(List.of(shellback, shellback.claw), search(level), "a cancelled join counts too");
            // Two leaves for one counted join: without the floor, the count would drop from 1 to
            // -1.
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(shellback, level));
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(shellback, level));
            // A plain LivingEntity is not multipart, so its join adds nothing.
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(new LivingEntity(level), level));
            assertEquals(List.of(shellback), search(level), "none loaded");
            // From a floor of 0, one join makes the count 1 and the claw is found. Had the count
            // reached -1, this join would only bring it to 0.
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(shellback, level));
            assertEquals(List.of(shellback, shellback.claw), search(level), "the count did not go below zero");
        }
    }
}
