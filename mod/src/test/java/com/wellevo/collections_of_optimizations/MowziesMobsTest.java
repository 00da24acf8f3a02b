/*
 * Checks three changes to Mowzie's Mobs. Living-tick and render handlers attach entity data only
 * to entities that use it, and glowing-effect and solar-flare render types are cached per texture.
 * The Wroughtnaut chamber placement reads fresh terrain at each try, with shared column reads
 * switched on or off. Every config switch a scene touches is set back to true at its end, because
 * these are static fields shared by later tests.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bobmowzie.mowziesmobs.client.ClientEventHandler;
import com.bobmowzie.mowziesmobs.client.render.MMRenderType;
import com.bobmowzie.mowziesmobs.server.ServerEventHandler;
import com.bobmowzie.mowziesmobs.server.capability.DataHandler;
import com.bobmowzie.mowziesmobs.server.potion.EffectHandler;
import com.bobmowzie.mowziesmobs.server.world.feature.structure.WroughtnautChamberStructure;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Mowzie's Mobs: ticks and renders create entity data only where it is needed; render types are
 * made once per texture; the Wroughtnaut's chamber reads the terrain as it is at each try.
 */
class MowziesMobsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "mowziesmobs");
    }

    @Test
    void ticksAndRendersCreateDataOnlyWhereItIsNeeded() {
        Scenes.ticksAndRendersCreateDataOnlyWhereItIsNeeded();
    }

    @Test
    void renderTypesAreMadeOncePerTexture() {
        Scenes.renderTypesAreMadeOncePerTexture();
    }

    @Test
    void chamberSinksToTheLowestGroundOfItsFootprint() {
        Scenes.chamberSinksToTheLowestGroundOfItsFootprint();
    }

    static final class Scenes {
        static void renderTypesAreMadeOncePerTexture() {
            ResourceLocation sun = ResourceLocation.fromNamespaceAndPath("mowziesmobs", "textures/sun.png");
            ResourceLocation moon = ResourceLocation.fromNamespaceAndPath("mowziesmobs", "textures/moon.png");
            // The first call fills the cache for the sun texture, and the second must return that
            // same object.
            RenderType glow = MMRenderType.getGlowingEffect(sun);
            assertSame(glow, MMRenderType.getGlowingEffect(sun));
            // A texture not seen before still gets a correctly named type that carries the effect
            // name and the texture path.
            assertEquals("mowziesmobs:glowing_effect mowziesmobs:textures/moon.png", MMRenderType.getGlowingEffect(moon).toString());
            RenderType flare = MMRenderType.getSolarFlare(sun);
            assertEquals("mowziesmobs:solar_flare mowziesmobs:textures/sun.png", flare.toString());
            assertSame(flare, MMRenderType.getSolarFlare(sun));
            CoOConfig.mowziesmobsRenderTypeCache = false;
            // With the cache off, each call builds a new type, so the earlier object is no longer
            // returned.
            assertNotSame(glow, MMRenderType.getGlowingEffect(sun));
            CoOConfig.mowziesmobsRenderTypeCache = true;
        }

        static void chamberSinksToTheLowestGroundOfItsFootprint() {
            // Every solid block in the fake terrain is the same stone state; only the column
            // heights vary.
            BlockState stone = new Block().defaultBlockState();
            // Ground height per column, keyed by the packed x and z. Columns missing from this map
            // stand at 64.
            Map<Long, Integer> ground = new HashMap<>();
            // The world starts at y 0 and is 128 blocks high, which holds every ground height used
            // below.
            LevelHeightAccessor level = new LevelHeightAccessor() {
                public int getMinBuildHeight() {
                    return 0;
                }

                public int getHeight() {
                    return 128;
                }
            };
            // Stone up to the column's ground height: 64 unless set.
            ChunkGenerator terrain = new ChunkGenerator() {
                public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor heights, RandomState random) {
                    // The column holds ground + 1 stone blocks starting at y 0, so its top stone
                    // sits at the ground height. A ground of -1 gives an empty column with no
                    // stone at all.
                    BlockState[] blocks = new BlockState[ground.getOrDefault(ChunkPos.asLong(x, z), 64) + 1];
                    Arrays.fill(blocks, stone);
                    return new NoiseColumn(0, blocks);
                }
            };
            // Runs the same three tries with column sharing on and then off, and both rounds must
            // agree. The map is cleared each round so the second round starts again from flat
            // ground.
            for (boolean shared : new boolean[] {true, false}) {
                CoOConfig.mowzieShareChamberColumns = shared;
                ground.clear();
                // Ground is flat at 64 everywhere, so a chamber tried from y 80 at the origin
                // lands at y 64.
                assertEquals(new BlockPos(0, 64, 0), WroughtnautChamberStructure.tryWroughtChamber(terrain, level, 0, 80, 0, null).getLeft());
                ground.put(ChunkPos.asLong(8, -8), 50);
                // Lowering the column at x 8, z -8 to 50 pulls the chamber down to y 50. This
                // shows the footprint reaches that corner and the lowest ground wins, and that the
                // terrain was read again rather than reused from the first try.
                assertEquals(new BlockPos(0, 50, 0), WroughtnautChamberStructure.tryWroughtChamber(terrain, level, 0, 80, 0, null).getLeft());
                ground.put(ChunkPos.asLong(-8, 8), -1);
                // A column with no ground at x -8, z 8 makes the try fail with null.
                assertNull(WroughtnautChamberStructure.tryWroughtChamber(terrain, level, 0, 80, 0, null), "a corner over the void");
            }
            CoOConfig.mowzieShareChamberColumns = true;
        }

        static void ticksAndRendersCreateDataOnlyWhereItIsNeeded() {
            LivingEntity mob = new LivingEntity(null);
            Player player = new Player(null);
            LivingEntity frozen = new LivingEntity(null);
            frozen.addEffect(new MobEffectInstance(EffectHandler.FROZEN));
            // Each entity gets one server tick and one client render, the two places that could
            // create data.
            for (LivingEntity entity : List.of(mob, player, frozen)) {
                new ServerEventHandler().onLivingTick(new EntityTickEvent.Pre(entity));
                ClientEventHandler.onRenderLiving(entity);
            }
            assertFalse(mob.hasData(DataHandler.LIVING_DATA) || mob.hasData(DataHandler.FROZEN_DATA)
                    || mob.hasData(DataHandler.ABILITY_DATA), "a plain mob gets none");
            // A player's ability data is wanted, so it is created, while its living data still is
            // not.
            assertTrue(player.hasData(DataHandler.ABILITY_DATA), "a player gets real ability data");
            assertFalse(player.hasData(DataHandler.LIVING_DATA));
            // Only the frozen effect calls for frozen data, and a frozen non-player still gets no
            // ability data.
            assertTrue(frozen.hasData(DataHandler.FROZEN_DATA), "a frozen entity gets real frozen data");
            assertFalse(frozen.hasData(DataHandler.ABILITY_DATA));
        }
    }
}
