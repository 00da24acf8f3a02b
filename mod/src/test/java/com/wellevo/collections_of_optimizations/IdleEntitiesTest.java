package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server level leaves out the tick of an item at rest on a plain floor while it keeps still,
 * and ticks it again once it is moved; an item with nothing below, on a floor that acts on what
 * stands on it, with its own update hook, or off the eighth tick keeps ticking. Orbs, stuck arrows
 * and armor stands at rest sleep too, still ageing, and wake when what holds them changes.
 */
class IdleEntitiesTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
        new Game().start();
    }

    @Test
    void restingItemsSkipTheirTickUntilMoved() {
        Scenes.restAndMove();
    }

    @Test
    void restingOrbsSkipTheirTickUntilMovedAndStillExpireOnTime() {
        Scenes.orbs(true);
        Scenes.orbs(false);
    }

    @Test
    void aStuckArrowFallsOnceItsBlockIsGoneAndDespawnsOnTime() {
        Scenes.arrows(true);
        Scenes.arrows(false);
    }

    @Test
    void aStandingArmorStandFallsOnceItsFloorIsGone() {
        Scenes.armorStands(true);
        Scenes.armorStands(false);
    }

    static final class Scenes {
        static final class MagmaLike extends Block {
            public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
            }
        }

        static final class HookedItem extends Item {
            public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
                return false;
            }
        }

        /** An item dropped at x on the floor, one tick before it may first fall asleep. */
        static ItemEntity drop(ServerLevel level, int x, Block floor, Item item) {
            if (floor != null) level.setBlock(new BlockPos(x, 0, 0), floor.defaultBlockState(), 3);
            ItemEntity entity = new ItemEntity(level, x + 0.5, 1.0, 0.5, new ItemStack(item));
            entity.setBoundingBox(new AABB(x + 0.375, 1.0, 0.375, x + 0.625, 1.25, 0.625));
            entity.setOnGround(floor != null);
            entity.tickCount = 7;
            level.addFreshEntity(entity);
            return entity;
        }

        static void restAndMove() {
            ServerLevel level = new ServerLevel();
            ItemEntity resting = drop(level, 0, new Block(), new Item());
            ItemEntity moved = drop(level, 2, new Block(), new Item());
            ItemEntity falling = drop(level, 4, null, new Item());
            ItemEntity onMagma = drop(level, 6, new MagmaLike(), new Item());
            ItemEntity hooked = drop(level, 8, new Block(), new HookedItem());
            ItemEntity offBeat = drop(level, 10, new Block(), new Item());
            offBeat.tickCount = 8;

            for (int tick = 0; tick < 10; tick++) level.tick(() -> true);
            assertEquals(0, resting.getDeltaMovement().y, "asleep: its tick, which would bounce it, never ran");
            assertEquals(10, resting.getAge(), "a sleeping item still ages");
            assertEquals(0, moved.getDeltaMovement().y);
            assertTrue(falling.getY() < 1.0, "nothing below: it ticks and falls");
            assertNotEquals(0, onMagma.getDeltaMovement().y, "the floor declares stepOn: it ticks");
            assertNotEquals(0, hooked.getDeltaMovement().y, "the item declares onEntityItemUpdate: it ticks");
            assertNotEquals(0, offBeat.getDeltaMovement().y, "awake items try to sleep only every eighth tick");

            moved.setPos(2.6, 1.0, 0.5);
            level.tick(() -> true);
            assertNotEquals(0, moved.getDeltaMovement().y, "moved: it wakes and ticks");
            assertEquals(0, resting.getDeltaMovement().y);
            assertEquals(11, resting.getAge());
        }

        static ServerLevel floored(int... xs) {
            ServerLevel level = new ServerLevel();
            for (int x : xs) level.setBlock(new BlockPos(x, 0, 0), new Block().defaultBlockState(), 3);
            return level;
        }

        /** An entity standing on the floor at x, its box from the floor up. */
        static <E extends Entity> E stand(ServerLevel level, E entity, int x, double height) {
            entity.setPos(x + 0.5, 1.0, 0.5);
            entity.setBoundingBox(new AABB(x + 0.25, 1.0, 0.25, x + 0.75, 1.0 + height, 0.75));
            entity.setOnGround(true);
            level.addFreshEntity(entity);
            return entity;
        }

        static void orbs(boolean on) {
            CoOConfig.vanillaSleepIdleOrbs = on;
            ServerLevel level = floored(0, 2);
            ExperienceOrb resting = stand(level, new ExperienceOrb(level), 0, 0.5);
            ExperienceOrb moved = stand(level, new ExperienceOrb(level), 2, 0.5);
            // One tick before they may first fall asleep.
            resting.tickCount = moved.tickCount = 1;
            for (int tick = 1; tick <= 10; tick++) level.tick(() -> true);
            assertEquals(on, resting.getDeltaMovement().y == 0, on ? "asleep: its tick, which would bounce it, never ran" : "switched off: it ticks");
            moved.setPos(2.6, 1.0, 0.5);
            level.tick(() -> true);
            assertNotEquals(0, moved.getDeltaMovement().y, "moved: it wakes and ticks");
            for (int tick = 12; tick < 6000; tick++) level.tick(() -> true);
            assertFalse(resting.isRemoved());
            level.tick(() -> true);
            assertTrue(resting.isRemoved(), "it ages while asleep and expires at 6000 ticks");
            CoOConfig.vanillaSleepIdleOrbs = true;
        }

        static void arrows(boolean on) {
            CoOConfig.vanillaSleepIdleArrows = on;
            ServerLevel level = new ServerLevel();
            Arrow kept = new Arrow(level), freed = new Arrow(level);
            for (Arrow arrow : new Arrow[] {kept, freed}) {
                int x = arrow == kept ? 0 : 2;
                level.setBlock(new BlockPos(x, 1, 0), new Block().defaultBlockState(), 3);
                arrow.setPos(x + 0.5, 2.5, 0.5);
                arrow.setDeltaMovement(new Vec3(0, -1, 0));
                level.addFreshEntity(arrow);
            }
            // The first tick sticks both in their blocks.
            for (int tick = 1; tick <= 100; tick++) level.tick(() -> true);
            assertEquals(1.5, freed.getY());
            level.setBlock(new BlockPos(2, 1, 0), Blocks.AIR.defaultBlockState(), 3);
            for (int tick = 101; tick <= 106; tick++) level.tick(() -> true);
            assertTrue(freed.getY() < 1.0, "its block gone: it wakes and falls");
            for (int tick = 107; tick <= 1200; tick++) level.tick(() -> true);
            assertFalse(kept.isRemoved());
            level.tick(() -> true);
            assertTrue(kept.isRemoved(), "its life counts on while asleep: it despawns 1200 ticks after it stuck");
            CoOConfig.vanillaSleepIdleArrows = true;
        }

        static void armorStands(boolean on) {
            CoOConfig.vanillaSleepIdleArmorStands = on;
            ServerLevel level = floored(0);
            ArmorStand armorStand = stand(level, new ArmorStand(level), 0, 1.975);
            for (int tick = 1; tick <= 20; tick++) level.tick(() -> true);
            assertEquals(1.0, armorStand.getY());
            level.setBlock(new BlockPos(0, 0, 0), Blocks.AIR.defaultBlockState(), 3);
            for (int tick = 0; tick < 6; tick++) level.tick(() -> true);
            assertTrue(armorStand.getY() < 1.0, "its floor gone: it wakes and falls");
            CoOConfig.vanillaSleepIdleArmorStands = true;
        }
    }
}
