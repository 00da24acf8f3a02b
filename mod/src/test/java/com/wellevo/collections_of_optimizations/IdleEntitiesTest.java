package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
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
 * The server level leaves out the tick of an item at rest on a plain floor while it keeps still,
 * and ticks it again once it is moved; an item with nothing below, on a floor that acts on what
 * stands on it, with its own update hook, or off the eighth tick keeps ticking.
 */
class IdleEntitiesTest {
    @Test
    void restingItemsSkipTheirTickUntilMoved() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
        new Game().start();
        Scenes.restAndMove();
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
    }
}
