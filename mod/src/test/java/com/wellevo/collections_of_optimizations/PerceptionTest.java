/*
 * Checks that a Perception trail reads its colours and shift from whatever config it holds at each
 * call. It also checks that the trail's point is moved away from the watching player by the shift.
 * The colour switch must not change any answer.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.hurts.octostudios.perception.common.modules.trail.config.data.TrailConfigData;
import it.hurts.octostudios.perception.common.modules.trail.misc.wrapper.base.TrailWrapper;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Perception: a trail's colours follow its config of the moment, and its point is pushed back from the watching player by its shift. */
class PerceptionTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "perception");
        new Game().start();
    }

    @Test
    void trailColoursAndPointFollowTheConfig() {
        Scenes.trailColoursAndPointFollowTheConfig();
    }

    static final class Scenes {
        /**
         * A trail whose config is a plain field, so the scene can swap it between calls.
         */
        static final class Trail extends TrailWrapper {
            TrailConfigData data;

            @Override
            public TrailConfigData getData() {
                return data;
            }
        }

        /** The fade-in and fade-out colours and the point of an entity at the origin, watched from four blocks east. */
        static List<Object> answers(Trail trail) {
            // Each call builds a new level holding only the watcher, so no state carries over from
            // one answer to the next.
            ClientLevel level = new ClientLevel();
            Entity arrow = new Entity(level);
            Player watcher = new Player(level);
            watcher.setPos(4.0, 0.0, 0.0);
            level.addFreshEntity(watcher);
            Vec3 point = trail.getTrailPosition(arrow);
            // Colours come back as int and coordinates as double. List.equals compares elements
            // with equals, so the expected lists must use 0 where an int is meant and 0.0 where a
            // double is meant.
            return List.of(trail.getTrailFadeInColor(), trail.getTrailFadeOutColor(), point.x, point.y);
        }

        static void trailColoursAndPointFollowTheConfig() {
            Trail trail = new Trail();
            // A colour string is "#" followed by eight hex digits read as an int, so "#FF00FF00"
            // becomes 0xFF00FF00. A shift of 0 leaves the point at the origin.
            trail.data = new TrailConfigData("#FF00FF00", "#80FFFFFF", 0.0F);
            assertEquals(List.of(0xFF00FF00, 0x80FFFFFF, 0.0, 0.0), answers(trail));
            trail.data = new TrailConfigData("#FFFF0000", "#00000000", 2.0F);
            // A shift of 2 moves the point from the origin to x -2, the side away from the watcher
            // at x 4, and "#00000000" reads as 0.
            assertEquals(List.of(0xFFFF0000, 0, -2.0, 0.0), answers(trail), "a new config is read afresh");

            CoOConfig.perceptionTrailColors = false;
            trail.data = new TrailConfigData("#FF00FF00", "#80FFFFFF", 0.0F);
            // With the switch off, the first config gives the same answers as before.
            assertEquals(List.of(0xFF00FF00, 0x80FFFFFF, 0.0, 0.0), answers(trail));
            CoOConfig.perceptionTrailColors = true;
        }
    }
}
