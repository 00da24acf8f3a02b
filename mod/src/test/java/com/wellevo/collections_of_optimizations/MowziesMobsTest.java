package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bobmowzie.mowziesmobs.client.ClientEventHandler;
import com.bobmowzie.mowziesmobs.server.ServerEventHandler;
import com.bobmowzie.mowziesmobs.server.capability.DataHandler;
import com.bobmowzie.mowziesmobs.server.potion.EffectHandler;
import com.wellevo.collections_of_optimizations.core.MowzieIdleData;
import com.wellevo.collections_of_optimizations.core.ScopedColumnMemo;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Mowzie's Mobs: placeholder data instead of new attachments, and the scoped column memo. */
class MowziesMobsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "mowziesmobs");
    }

    @Test
    void ticksAndRendersCreateNoData() {
        Scenes.ticksAndRendersCreateNoData();
    }

    @Test
    void realDataWhereItIsNeeded() {
        Scenes.realDataWhereItIsNeeded();
    }

    @Test
    void columnsAreReusedInsideAScope() {
        Scenes.columnsAreReusedInsideAScope();
    }

    static final class Scenes {
        static void ticksAndRendersCreateNoData() {
            LivingEntity mob = new LivingEntity(null);
            new ServerEventHandler().onLivingTick(new EntityTickEvent.Pre(mob));
            ClientEventHandler.onRenderLiving(mob);
            assertFalse(mob.hasData(DataHandler.LIVING_DATA));
            assertFalse(mob.hasData(DataHandler.FROZEN_DATA));
            assertSame(MowzieIdleData.getForTick(mob, DataHandler.ABILITY_DATA),
                    MowzieIdleData.getForTick(new LivingEntity(null), DataHandler.ABILITY_DATA));
            assertFalse(mob.hasData(DataHandler.ABILITY_DATA));
        }

        static void realDataWhereItIsNeeded() {
            Player player = new Player(null);
            Object ability = MowzieIdleData.getForTick(player, DataHandler.ABILITY_DATA);
            assertTrue(player.hasData(DataHandler.ABILITY_DATA), "a player gets real ability data");
            assertSame(ability, MowzieIdleData.getForTick(player, DataHandler.ABILITY_DATA));

            LivingEntity frozen = new LivingEntity(null);
            frozen.addEffect(new MobEffectInstance(EffectHandler.FROZEN));
            MowzieIdleData.getForRender(frozen, DataHandler.FROZEN_DATA);
            assertTrue(frozen.hasData(DataHandler.FROZEN_DATA), "a frozen entity gets real frozen data");

            LivingEntity known = new LivingEntity(null);
            Object living = DataHandler.getData(known, DataHandler.LIVING_DATA);
            assertSame(living, MowzieIdleData.getForTick(known, DataHandler.LIVING_DATA), "existing data is returned");
        }

        static void columnsAreReusedInsideAScope() {
            AtomicInteger sampled = new AtomicInteger();
            ChunkGenerator generator = new ChunkGenerator() {
                @Override
                public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
                    sampled.incrementAndGet();
                    return new NoiseColumn(x * 31 + z);
                }
            };
            ChunkGenerator other = new ChunkGenerator() {
                @Override
                public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
                    return generator.getBaseColumn(x, z, level, random);
                }
            };
            LevelHeightAccessor heights = new LevelHeightAccessor() {
                @Override
                public int getMinBuildHeight() {
                    return -64;
                }

                @Override
                public int getHeight() {
                    return 384;
                }
            };
            RandomState random = new RandomState(null);

            assertNotSame(ScopedColumnMemo.column(generator, 1, 2, heights, random),
                    ScopedColumnMemo.column(generator, 1, 2, heights, random), "no scope, no memo");
            ScopedColumnMemo outer = ScopedColumnMemo.open();
            ScopedColumnMemo inner = ScopedColumnMemo.open();
            NoiseColumn first = ScopedColumnMemo.column(generator, 1, 2, heights, random);
            inner.close();
            assertSame(first, ScopedColumnMemo.column(generator, 1, 2, heights, random), "kept until the outer scope closes");
            assertNotSame(first, ScopedColumnMemo.column(generator, 2, 1, heights, random));
            assertEquals(4, sampled.get());
            assertNotSame(first, ScopedColumnMemo.column(other, 1, 2, heights, random), "another generator starts over");
            outer.close();
            ScopedColumnMemo again = ScopedColumnMemo.open();
            assertNotSame(first, ScopedColumnMemo.column(generator, 1, 2, heights, random), "a new scope starts empty");
            again.close();
        }
    }
}
