/*
 * Runs two vanilla scenes on a dedicated server with no mods named. The first records, through an
 * overridden chunk cache, the positions a level sends to clients, and ticks the level to see when
 * changed doors are sent again. The second drives RepairIronGolemBehavior by hand at chosen game
 * times to see when a smith villager heals a golem. It then looks for that behavior in villager
 * work packages.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.RepairIronGolemBehavior;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.VillagerGoalPackages;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.NearestVisibleLivingEntities;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Door halves are sent again a few ticks after a change; smith villagers repair iron golems. */
class DoorsAndGolemsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
        new Game().start();
    }

    @Test
    void bothHalvesOfAChangedDoorAreResentThreeTicksLater() {
        Scenes.doorResync();
    }

    @Test
    void aSmithVillagerHealsADamagedGolemInReach() {
        Scenes.golemRepair();
    }

    static final class Scenes {
        static void doorResync() {
            List<BlockPos> sent = new ArrayList<>();
            // The override records each position instead of sending it. Copying guards against a
            // mutable position that the caller reuses.
            ServerChunkCache chunks = new ServerChunkCache() {
                @Override
                public void blockChanged(BlockPos pos) {
                    sent.add(new BlockPos(pos.getX(), pos.getY(), pos.getZ()));
                }
            };
            // The level hands out that cache, so block changes made through it are recorded.
            ServerLevel level = new ServerLevel(new MinecraftServer(List.of())) {
                @Override
                public ServerChunkCache getChunkSource() {
                    return chunks;
                }
            };
            // Only chunk (0, 0) is loaded. x = 40 falls in chunk 2, so the door placed there is in
            // an unloaded chunk.
            chunks.onChunkLoaded(new LevelChunk(level, new ChunkPos(0, 0)));
            BlockPos lower = new BlockPos(3, 64, 5);
            level.setBlock(lower, new DoorBlock().defaultBlockState(), Block.UPDATE_CLIENTS);
            level.setBlock(new BlockPos(40, 64, 5), new DoorBlock().defaultBlockState(), Block.UPDATE_CLIENTS);
            level.setBlock(new BlockPos(6, 64, 5), new Block().defaultBlockState(), Block.UPDATE_CLIENTS);
            // Three ticks pass with nothing recorded, so the setBlock calls themselves sent
            // nothing through blockChanged.
            for (int tick = 0; tick < 3; tick++) {
                level.tick(() -> true);
                assertTrue(sent.isEmpty(), "not before the delay");
            }
            // The fourth tick sends the door's lower and upper halves, though only the lower
            // position was set.
            level.tick(() -> true);
            assertEquals(2, sent.size(), "the door's two halves, not the door in an unloaded chunk or the plain block");
            assertTrue(sent.contains(lower) && sent.contains(lower.above()));
            // A further tick sends nothing more, so each change is resent once.
            level.tick(() -> true);
            assertEquals(2, sent.size(), "sent once");
        }

        static void golemRepair() {
            // Switched on because its written default is false.
            CoOConfig.villagersRepairGolems = true;
            ServerLevel level = new ServerLevel();
            Villager smith = new Villager(level);
            IronGolem golem = new IronGolem(level);
            smith.setPos(0, 64, 0);
            golem.setPos(2, 64, 0);
            golem.setHealth(50);
            // The smith's visible-entities memory lists the smith itself and the golem 2 blocks
            // away.
            smith.getBrain().setMemory(MemoryModuleType.NEAREST_VISIBLE_LIVING_ENTITIES,
                    new NearestVisibleLivingEntities(smith, List.<LivingEntity>of(smith, golem)));
            RepairIronGolemBehavior repair = new RepairIronGolemBehavior();
            assertTrue(repair.tryStart(level, smith, 100));
            repair.tickOrStop(level, smith, 100);
            assertEquals(50, golem.getHealth(), "not before the interval");
            // 30 ticks after the start, the golem goes from 50 to 75, a gain of 25, and the smith
            // is swinging.
            repair.tickOrStop(level, smith, 130);
            assertEquals(75, golem.getHealth());
            assertTrue(smith.swinging);
            // At 100 health the golem is full, and tryStart at time 200 declines.
            golem.setHealth(100);
            assertFalse(repair.tryStart(level, smith, 200), "a golem at full health needs no repair");

            // The behavior appears in the armorer's work package, while the farmer's package is
            // empty.
            assertTrue(VillagerGoalPackages.getWorkPackage(VillagerProfession.ARMORER, 0.5F).stream()
                    .anyMatch(pair -> pair.getSecond() instanceof RepairIronGolemBehavior));
            assertTrue(VillagerGoalPackages.getWorkPackage(VillagerProfession.FARMER, 0.5F).isEmpty());
        }
    }
}
