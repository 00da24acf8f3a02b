package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.IdleEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/**
 * An item at rest on a plain floor falls asleep, skips its tick while it keeps still and wakes when
 * moved; no floor, a floor that acts on what stands on it, or an item with its own update hook keep it awake.
 */
class IdleEntitiesTest {
    @Test
    void idleItemSleepsAndWakesWhenMoved() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
        new Game().start();
        Scenes.sleepsAndWakes();
    }

    @Test
    void itemsThatMayBeMovedStayAwake() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
        new Game().start();
        Scenes.staysAwake();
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

        static ItemEntity dropOn(Block floor, Item item) {
            Level level = new Level(false);
            if (floor != null) level.setBlock(new BlockPos(0, 0, 0), floor.defaultBlockState(), 3);
            ItemEntity entity = new ItemEntity(level, 0.5, 1.0, 0.5, new ItemStack(item));
            entity.setBoundingBox(new AABB(0.375, 1.0, 0.375, 0.625, 1.25, 0.625));
            entity.setOnGround(floor != null);
            entity.tickCount = 8;
            level.addFreshEntity(entity);
            return entity;
        }

        static boolean skipTick(ItemEntity entity) {
            return ((IdleEntities.State) entity).coo$skipTick();
        }

        static void sleepsAndWakes() {
            ItemEntity item = dropOn(new Block(), new Item());
            assertTrue(skipTick(item), "at rest on a plain floor: falls asleep and skips the tick");
            assertTrue(IdleEntities.asleep(item));
            item.tickCount++;
            assertTrue(skipTick(item), "still idle: keeps skipping");
            assertEquals(2, item.getAge(), "a sleeping item still ages");

            item.setPos(0.6, 1.0, 0.5);
            item.tickCount++;
            assertFalse(skipTick(item), "moved: wakes and ticks");
            assertFalse(IdleEntities.asleep(item));
        }

        static void staysAwake() {
            ItemEntity falling = dropOn(null, new Item());
            assertFalse(skipTick(falling), "nothing below");
            assertFalse(IdleEntities.asleep(falling));

            ItemEntity onMagma = dropOn(new MagmaLike(), new Item());
            assertFalse(skipTick(onMagma), "the floor declares stepOn");
            assertFalse(IdleEntities.asleep(onMagma));

            ItemEntity hooked = dropOn(new Block(), new HookedItem());
            assertFalse(skipTick(hooked), "the item declares onEntityItemUpdate");
            assertFalse(IdleEntities.asleep(hooked));

            ItemEntity offBeat = dropOn(new Block(), new Item());
            offBeat.tickCount = 9;
            assertFalse(skipTick(offBeat), "awake items try to sleep only every eighth tick");
            assertFalse(IdleEntities.asleep(offBeat));
        }
    }
}
