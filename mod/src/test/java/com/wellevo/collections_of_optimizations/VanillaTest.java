/*
 * Runs server-side vanilla patches on a started dedicated-server game. Each scene builds small
 * instances of the patched classes and checks their answers. Most then repeat with the patch's
 * CoOConfig switch off and expect the same results; the game-event and blocked-tick scenes expect
 * vanilla's own result instead. Each switch is set back to true at the end. Helpers in the nested
 * Scenes class place blocks in both the level and the chunk section, build paletted data, and
 * compare ray results field by field, and the repellent scenes share one scenario through the
 * Search interface.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.mixin.vanilla.LevelChunkGameEventAccessor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TickingTracker;
import net.minecraft.server.players.OldUsersConverter;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.sensing.HoglinSpecificSensor;
import net.minecraft.world.entity.ai.sensing.PiglinSpecificSensor;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LinearPalette;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.entity.ChunkEntities;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;
import net.minecraft.world.level.entity.Visibility;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.GameEventDispatcher;
import net.minecraft.world.level.material.LavaFluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.ticks.LevelTicks;
import net.minecraft.world.ticks.ScheduledTick;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Server-side vanilla patches through their targets: lookups answered from what is already there,
 * memos that follow each write, ticks of blocked chunks put off, unloads kept until the entities are read,
 * rays that ignore fluids clipped without looking at them.
 */
class VanillaTest {
    @BeforeAll
    static void start() throws Exception {
        // The launch and start come before any scene, since the scenes create game objects.
        Game.launch(Dist.DEDICATED_SERVER, null);
        new Game().start();
    }

    @Test
    void attributeInstancesComeFromTheMapOrNotAtAllForAttributesTheTypeLacks() {
        Scenes.attributes();
    }

    @Test
    void anEmptyOwnerNameConvertsToNoOwner() {
        Scenes.owners();
    }

    @Test
    void aPaletteCopyKeepsEveryValueAndTheOrderValuesFirstAppear() {
        Scenes.paletteCopy();
    }

    @Test
    void aContainerListsEachValueOnceInTheOrderItFirstAppears() {
        Scenes.paletteListing();
    }

    @Test
    void aChunkTickingLevelReadsWhatWasLastSet() {
        Scenes.tickingLevels();
    }

    @Test
    void ticksOfAChunkThatCannotTickArePutOffTwentyTicks() {
        Scenes.blockedTicks();
    }

    @Test
    void aHiddenChunkUnloadsOnceItsEntitiesAreRead() {
        Scenes.unloads(true);
        Scenes.unloads(false);
    }

    @Test
    void aGameEventInASectionWithoutListenersLeavesTheChunkWithoutARegistry() {
        Scenes.gameEvents();
    }

    @Test
    void aHoglinFindsTheNearestRepellentAndNoneWhereNoSectionHoldsOne() throws Exception {
        Scenes.hoglinRepellents();
    }

    @Test
    void aPiglinFindsTheNearestRepellentAndNoneWhereNoSectionHoldsOne() throws Exception {
        Scenes.piglinRepellents();
    }

    @Test
    void aRayStopsAtTheFirstSolidBlockOrANearerFluidItCatchesAndMissesAtItsEnd() {
        Scenes.raycasts();
    }

    static final class Scenes {
        static void attributes() {
            // Two distinct attribute holders, of which only health is in the supplier.
            Holder<Attribute> health = new Holder.Reference<>(new Attribute());
            Holder<Attribute> armor = new Holder.Reference<>(new Attribute());
            AttributeMap map = new AttributeMap(new AttributeSupplier(Set.of(health)));
            AttributeInstance instance = map.getInstance(health);
            // The first call creates the instance; the second must return that same object from
            // the map.
            assertSame(instance, map.getInstance(health), "made once, then found in the map");
            // An attribute the supplier lacks gives null rather than a new instance.
            assertNull(map.getInstance(armor), "the type has no armor");
            CoOConfig.vanillaFastAttributeInstanceLookup = false;
            assertSame(instance, map.getInstance(health));
            assertNull(map.getInstance(armor));
            CoOConfig.vanillaFastAttributeInstanceLookup = true;
        }

        static void owners() {
            UUID id = UUID.randomUUID();
            // An empty name converts to no owner, while a UUID string converts to that UUID.
            assertNull(OldUsersConverter.convertMobOwnerIfNecessary(null, ""));
            assertEquals(id, OldUsersConverter.convertMobOwnerIfNecessary(null, id.toString()));
            CoOConfig.vanillaSkipEmptyOwnerUuidParse = false;
            assertNull(OldUsersConverter.convertMobOwnerIfNecessary(null, ""));
            CoOConfig.vanillaSkipEmptyOwnerUuidParse = true;
        }

        /** A container of the values, its palette filled in the order given. */
        static PalettedContainer.Data<String> data(String... values) {
            // A linear palette gives out ids in the order values are first passed to idFor.
            LinearPalette<String> palette = new LinearPalette<>();
            // 4 bits per cell and one cell per value, which matches the configuration's 4 bits
            // below.
            SimpleBitStorage storage = new SimpleBitStorage(4, values.length);
            for (int i = 0; i < values.length; i++) storage.set(i, palette.idFor(values[i]));
            return new PalettedContainer.Data<>(new PalettedContainer.Configuration<>(4), storage, palette);
        }

        static List<String> values(PalettedContainer.Data<String> data) {
            List<String> values = new ArrayList<>();
            // Reads each cell's id back through the palette to its value.
            for (int i = 0; i < data.storage().getSize(); i++) values.add(data.palette().valueFor(data.storage().get(i)));
            return values;
        }

        static void paletteCopy() {
            String[] cells = {"stone", "dirt", "stone", "air", "dirt", "ore"};
            for (boolean on : new boolean[] {true, false}) {
                CoOConfig.vanillaCopyPalettesByEntry = on;
                PalettedContainer.Data<String> from = data(cells);
                // The target is all air, so air already holds id 0 in its palette.
                PalettedContainer.Data<String> to = data("air", "air", "air", "air", "air", "air");
                to.copyFrom(from.palette(), from.storage());
                assertEquals(List.of(cells), values(to));
                // Copying stone, dirt, stone, air, dirt, ore adds stone as 1, dirt as 2 and ore as
                // 3 after the existing air at 0.
                assertEquals(List.of("air", "stone", "dirt", "ore"),
                        List.of(to.palette().valueFor(0), to.palette().valueFor(1), to.palette().valueFor(2), to.palette().valueFor(3)),
                        "the target palette grows in the order the cells are met");
            }
            CoOConfig.vanillaCopyPalettesByEntry = true;
        }

        static void paletteListing() {
            // Cells air, ore, stone, ore, air, stone: getAll must report each value once, in order
            // of first appearance.
            PalettedContainer<String> container = new PalettedContainer<>(data("air", "ore", "stone", "ore", "air", "stone"));
            for (boolean on : new boolean[] {true, false}) {
                CoOConfig.vanillaListPaletteWithMask = on;
                List<String> listed = new ArrayList<>();
                container.getAll(listed::add);
                assertEquals(List.of("air", "ore", "stone"), listed);
            }
            CoOConfig.vanillaListPaletteWithMask = true;
        }

        static void tickingLevels() {
            TickingTracker tracker = new TickingTracker();
            // Chunk positions (0, 0) and (1, 0) packed as longs.
            long a = ChunkPos.asLong(0, 0), b = ChunkPos.asLong(1, 0);
            tracker.setLevel(a, 31);
            tracker.setLevel(b, 20);
            assertEquals(31, tracker.getLevel(a));
            assertEquals(20, tracker.getLevel(b));
            // a is read again after b, so a value kept for the last read chunk cannot stand in for
            // another.
            assertEquals(31, tracker.getLevel(a));
            tracker.setLevel(a, 25);
            assertEquals(25, tracker.getLevel(a), "read again after the change");
            assertEquals(20, tracker.getLevel(b));
            tracker.setLevel(b, 40);
            // A level of 40 reads back as 33.
            assertEquals(33, tracker.getLevel(b), "33 and above: not ticking");
            CoOConfig.vanillaTickingLevelMemo = false;
            // With the memo off, the set value still reads back directly.
            tracker.setLevel(a, 30);
            assertEquals(30, tracker.getLevel(a));
            CoOConfig.vanillaTickingLevelMemo = true;
        }

        static void blockedTicks() {
            for (boolean on : new boolean[] {true, false}) {
                CoOConfig.vanillaDeferBlockedTickContainers = on;
                boolean[] ticking = {false};
                // The predicate answers whether the chunk may tick, from an array the loop flips.
                LevelTicks<String> ticks = new LevelTicks<>(chunk -> ticking[0]);
                // Due at time 5, so the tick is already due when the loop starts at time 10.
                ticks.schedule(new ScheduledTick<>("redstone", new BlockPos(3, 64, 3), 5));
                List<Long> ran = new ArrayList<>();
                for (long time = 10; time <= 30; time++) {
                    long now = time;
                    // The chunk starts ticking from time 11 on.
                    ticking[0] = time > 10;
                    // Up to 100 ticks per call; each run records the time it happened.
                    ticks.tick(time, 100, (pos, type) -> ran.add(now));
                }
                // On: blocked at 10, the container is next looked at 20 ticks later, at 30. Off:
                // it runs at 11, the first time the chunk may tick.
                assertEquals(on ? List.of(30L) : List.of(11L), ran,
                        on ? "met at 10 while blocked: next looked at 20 ticks later" : "switched off: runs once the chunk ticks");
            }
            CoOConfig.vanillaDeferBlockedTickContainers = true;
        }

        static void unloads(boolean on) {
            CoOConfig.vanillaSnapshotEntityUnloads = on;
            // Each chunk's entity read is a future that the test completes by hand.
            Map<ChunkPos, CompletableFuture<ChunkEntities<Object>>> reads = new HashMap<>();
            PersistentEntitySectionManager<Object> manager = new PersistentEntitySectionManager<>(
                    pos -> reads.computeIfAbsent(pos, key -> new CompletableFuture<>()));
            ChunkPos read = new ChunkPos(0, 0), reading = new ChunkPos(1, 0), shown = new ChunkPos(2, 0);
            // Tracking all three chunks starts their reads.
            for (ChunkPos pos : List.of(read, reading, shown)) manager.updateChunkStatus(pos, Visibility.TRACKED);
            reads.get(read).complete(new ChunkEntities<>(read));
            reads.get(shown).complete(new ChunkEntities<>(shown));
            // Processes the two finished reads; the read for chunk (1, 0) is left open.
            manager.tick();
            manager.updateChunkStatus(read, Visibility.HIDDEN);
            manager.updateChunkStatus(reading, Visibility.HIDDEN);
            // Both chunks are now hidden, one of them still waiting for its entities.
            manager.tick();
            assertFalse(manager.areEntitiesLoaded(read.toLong()), "hidden with its entities read: unloaded");
            reads.get(reading).complete(new ChunkEntities<>(reading));
            // Finishes the pending read, then ticks so the kept unload can run.
            manager.tick();
            assertFalse(manager.areEntitiesLoaded(reading.toLong()), "hidden while being read: kept pending, unloaded once read");
            // The chunk that stayed tracked keeps its entities.
            assertTrue(manager.areEntitiesLoaded(shown.toLong()));
            // The test calls this scene with the switch on and then off, so it ends switched on
            // either way.
            CoOConfig.vanillaSnapshotEntityUnloads = true;
        }

        static void gameEvents() {
            ServerLevel level = new ServerLevel();
            LevelChunk chunk = new LevelChunk(level, new ChunkPos(0, 0));
            level.getChunkSource().onChunkLoaded(chunk);
            GameEventDispatcher dispatcher = new GameEventDispatcher(level);
            Holder<GameEvent> step = new Holder.Reference<>(new GameEvent());
            // The event is posted at y 70 in chunk (0, 0), a section with no listeners.
            dispatcher.post(step, new Vec3(5, 70, 5), new GameEvent.Context(null, null));
            assertTrue(((LevelChunkGameEventAccessor) chunk).coo$gameEventRegistries().isEmpty(), "no registry made for the event");
            CoOConfig.vanillaLeanGameEventLookup = false;
            dispatcher.post(step, new Vec3(5, 70, 5), new GameEvent.Context(null, null));
            // y 70 lies in section 70 >> 4 = 4, the only registry the vanilla path makes.
            assertEquals(Set.of(4), ((LevelChunkGameEventAccessor) chunk).coo$gameEventRegistries().keySet(),
                    "switched off: the chunk makes the section's registry");
            CoOConfig.vanillaLeanGameEventLookup = true;
        }

        /** Puts a block in the level and in its loaded chunk's section. */
        static void place(ServerLevel level, BlockPos pos, Block block) {
            level.setBlock(pos, block.defaultBlockState(), 3);
            LevelChunk chunk = level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
            // & 15 turns world coordinates into coordinates within the section.
            chunk.getSections()[chunk.getSectionIndex(pos.getY())].setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, block.defaultBlockState());
        }

        /**
         * Lets the hoglin and piglin sensors share one repellent scenario.
         */
        interface Search {
            Object find(ServerLevel level, BlockPos at) throws Exception;
        }

        static void hoglinRepellents() throws Exception {
            Method find = HoglinSpecificSensor.class.getDeclaredMethod("findNearestRepellent", ServerLevel.class, Hoglin.class);
            find.setAccessible(true);
            repellents(BlockTags.HOGLIN_REPELLENTS, (level, at) -> {
                Hoglin hoglin = new Hoglin(level);
                hoglin.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
                // The hoglin search is an instance method, so it is invoked on a fresh sensor.
                return find.invoke(new HoglinSpecificSensor(), level, hoglin);
            });
        }

        static void piglinRepellents() throws Exception {
            Method find = PiglinSpecificSensor.class.getDeclaredMethod("findNearestRepellent", ServerLevel.class, LivingEntity.class);
            find.setAccessible(true);
            repellents(BlockTags.PIGLIN_REPELLENTS, (level, at) -> {
                LivingEntity piglin = new LivingEntity(level);
                piglin.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
                // The piglin search is static, so there is no receiver.
                return find.invoke(null, level, piglin);
            });
        }

        static void repellents(TagKey<Block> tag, Search search) throws Exception {
            ServerLevel level = new ServerLevel();
            ServerChunkCache chunks = level.getChunkSource();
            // Chunks 0..1 on both axes cover blocks 0..31, so the mob at (16, 64, 16) stands where
            // four chunks meet.
            for (int x = 0; x < 2; x++)
                for (int z = 0; z < 2; z++) chunks.onChunkLoaded(new LevelChunk(level, new ChunkPos(x, z)));
            Block repellent = new Block();
            repellent.builtInRegistryHolder().bindTags(List.of(tag));
            BlockPos at = new BlockPos(16, 64, 16);
            // A plain block below the mob gives its section contents, none of them tagged.
            place(level, at.below(), new Block());
            for (boolean on : new boolean[] {true, false}) {
                CoOConfig.vanillaPrecheckRepellentScan = on;
                assertEquals(Optional.empty(), search.find(level, at), "nothing tagged in the loaded sections around");
            }
            place(level, new BlockPos(22, 66, 12), repellent);
            // Squared distances from (16, 64, 16): (22, 66, 12) is 36 + 4 + 16 = 56 and (14, 64,
            // 17) is 4 + 0 + 1 = 5, so the second is nearest.
            place(level, new BlockPos(14, 64, 17), repellent);
            for (boolean on : new boolean[] {true, false}) {
                CoOConfig.vanillaPrecheckRepellentScan = on;
                assertEquals(Optional.of(new BlockPos(14, 64, 17)), search.find(level, at));
            }
            CoOConfig.vanillaPrecheckRepellentScan = true;
        }

        /** A solid block with a lava source two blocks before it on the ray's way. */
        static void raycasts() {
            Level level = new Level(false);
            level.setBlock(new BlockPos(3, 0, 0), new LiquidBlock(new LavaFluid.Source()).defaultBlockState(), 3);
            level.setBlock(new BlockPos(5, 0, 0), new Block().defaultBlockState(), 3);
            // The ray climbs 0.5 in z over 8 in x, 1/16 per block: at x 3, z = 0.25 + 2.5/16 =
            // 0.40625; at x 5, z = 0.25 + 4.5/16 = 0.53125.
            Vec3 from = new Vec3(0.5, 0.5, 0.25), to = new Vec3(8.5, 0.5, 0.75);
            try {
                for (boolean on : new boolean[] {true, false}) {
                    CoOConfig.vanillaDryRaycast = on;
                    // Fluid.NONE passes through the lava and stops at the solid block's west face.
                    hit(level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty())),
                            HitResult.Type.BLOCK, new Vec3(5, 0.5, 0.53125), Direction.WEST, new BlockPos(5, 0, 0), "through the lava to the solid block");
                    // Fluid.ANY stops at the lava's west face at x 3, nearer than the solid block.
                    hit(level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, CollisionContext.empty())),
                            HitResult.Type.BLOCK, new Vec3(3, 0.5, 0.40625), Direction.WEST, new BlockPos(3, 0, 0), "the lava, nearer than the solid block");
                    // At y 1.5 the ray passes above both blocks; the miss reports the end point
                    // and its block, (8, 1, 0), facing west, against the direction of travel.
                    hit(level.clip(new ClipContext(new Vec3(0.5, 1.5, 0.25), new Vec3(8.5, 1.5, 0.75), ClipContext.Block.COLLIDER,
                                    ClipContext.Fluid.NONE, CollisionContext.empty())),
                            HitResult.Type.MISS, new Vec3(8.5, 1.5, 0.75), Direction.WEST, new BlockPos(8, 1, 0), "over both: missed at the end, facing back");
                }
            } finally {
                CoOConfig.vanillaDryRaycast = true;
            }
        }

        static void hit(BlockHitResult result, HitResult.Type type, Vec3 at, Direction face, BlockPos pos, String what) {
            assertNotNull(result, what);
            assertEquals(type, result.getType(), what);
            // Each coordinate is compared within 1e-9, which allows for floating-point error in
            // the hit point.
            assertEquals(at.x, result.getLocation().x, 1e-9, what);
            assertEquals(at.y, result.getLocation().y, 1e-9, what);
            assertEquals(at.z, result.getLocation().z, 1e-9, what);
            assertEquals(face, result.getDirection(), what);
            assertEquals(pos, result.getBlockPos(), what);
        }
    }
}
