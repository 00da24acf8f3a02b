/*
 * Exercises two Enderscape changes: sound type overrides remembered for each block state, and
 * structure music that asks the level only about the structures at the player's position. The
 * first scene edits the shared static override list between lookups, which tells cached answers
 * apart from fresh scans. The second builds a level with a hand-written registry and structure
 * manager, then calls the private getStructure by reflection. Each scene turns its CoOConfig
 * switch off to check the plain path, then sets it back on.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.bunten.enderscape.block.sound.SoundTypeOverride;
import net.bunten.enderscape.registry.EnderscapeSoundTypeOverrides;
import net.bunten.enderscape.registry.EnderscapeStructureMusic;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Enderscape's sound type overrides are looked up once per state; structure music asks only the structures present. */
class EnderscapeTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "enderscape");
        new Game().start();
    }

    @Test
    void soundTypeOverridesAreKeptPerState() {
        Scenes.soundTypeOverridesAreKeptPerState();
    }

    @Test
    void structureMusicFindsTheStructureThePlayerStandsIn() throws Exception {
        Scenes.structureMusicFindsTheStructureThePlayerStandsIn();
    }

    static final class Scenes {
        static void soundTypeOverridesAreKeptPerState() {
            // Three new blocks give three distinct default states, so each one is cached
            // separately.
            BlockState stone = new Block().defaultBlockState();
            BlockState glass = new Block().defaultBlockState();
            BlockState sand = new Block().defaultBlockState();
            SoundType chime = new SoundType();
            SoundType hush = new SoundType();
            List<SoundTypeOverride> overrides = EnderscapeSoundTypeOverrides.SOUND_TYPE_OVERRIDES;
            // The list is static and shared, so this stone override stays in it after the scene
            // ends.
            overrides.add(new SoundTypeOverride(state -> state == stone, chime));
            assertEquals(Optional.of(chime), EnderscapeSoundTypeOverrides.getSoundType(stone));
            assertEquals(Optional.empty(), EnderscapeSoundTypeOverrides.getSoundType(glass));

            // A catch-all override placed in front would win for any state that is scanned afresh,
            // which tells a kept answer from a new scan.
            overrides.addFirst(new SoundTypeOverride(state -> true, hush));
            assertEquals(Optional.of(chime), EnderscapeSoundTypeOverrides.getSoundType(stone), "kept from the first lookup");
            assertEquals(Optional.empty(), EnderscapeSoundTypeOverrides.getSoundType(glass), "a miss is kept too");
            assertEquals(Optional.of(hush), EnderscapeSoundTypeOverrides.getSoundType(sand), "a new state scans the list as it is now");

            // With the cache off, each lookup scans the list as it stands now: dirt gets hush
            // while the catch-all is first, and gets nothing once it is removed, because only the
            // stone override is left.
            CoOConfig.enderscapeSoundTypeCache = false;
            BlockState dirt = new Block().defaultBlockState();
            assertEquals(Optional.of(hush), EnderscapeSoundTypeOverrides.getSoundType(dirt));
            overrides.removeFirst();
            assertEquals(Optional.empty(), EnderscapeSoundTypeOverrides.getSoundType(dirt), "switched off: nothing is kept");
            CoOConfig.enderscapeSoundTypeCache = true;
        }

        /** A level whose registry lists a ruin and then a tower; only the tower is placed, over blocks x 0 to 15. */
        static final class Placed extends ServerLevel {
            final Structure ruin = new Structure();
            final Structure tower = new Structure();
            /**
             * The ruin comes first in the lookup, so a scan over all registered structures meets
             * it before the tower; the ruin is never placed, so it must never be the answer.
             */
            final List<Holder.Reference<Structure>> registered = List.of(
                    new Holder.Reference<>(ResourceKey.create(Registries.STRUCTURE, ResourceLocation.fromNamespaceAndPath("enderscape", "ruin")), ruin),
                    new Holder.Reference<>(ResourceKey.create(Registries.STRUCTURE, ResourceLocation.fromNamespaceAndPath("enderscape", "tower")), tower));

            /**
             * Covers block x 0 to 15 at any y and z; x -1 and x 16 fall outside.
             */
            static boolean inTower(BlockPos pos) {
                return pos.getX() >= 0 && pos.getX() < 16;
            }

            @Override
            public RegistryAccess registryAccess() {
                return new RegistryAccess() {
                    @Override
                    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
                        // Any registry requested this way fails, so the code under test has to go
                        // through lookupOrThrow.
                        throw new IllegalArgumentException("no registry " + key.location());
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
                        // Answers every key with the same two holders, cast unchecked to the
                        // requested element type; the cast through Object lets a Structure holder
                        // pass as any T.
                        return () -> registered.stream().map(holder -> (Holder.Reference<T>) (Object) holder);
                    }
                };
            }

            @Override
            public StructureManager structureManager() {
                return new StructureManager() {
                    @Override
                    public Map<Structure, LongSet> getAllStructuresAt(BlockPos pos) {
                        // Only the tower is ever reported as present, with a one-entry reference
                        // set, and only inside its x range.
                        return inTower(pos) ? Map.of(tower, LongSets.singleton(0L)) : Map.of();
                    }

                    @Override
                    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
                        // The start is built with true only for the tower inside its range; a
                        // start for the ruin is always built with false.
                        return new StructureStart(structure == tower && inTower(pos));
                    }
                };
            }
        }

        static void structureMusicFindsTheStructureThePlayerStandsIn() throws Exception {
            // getStructure is private and static, which is why setAccessible is needed and invoke
            // gets a null target.
            Method getStructure = EnderscapeStructureMusic.class.getDeclaredMethod("getStructure", ServerLevel.class, ServerPlayer.class);
            getStructure.setAccessible(true);
            Placed level = new Placed();
            ServerPlayer player = new ServerPlayer(level);
            // x -0.5 lies in block -1, one past the tower's edge, so the answer is minecraft:none.
            player.setPos(-0.5, 64, 0);
            assertEquals(ResourceLocation.withDefaultNamespace("none"), getStructure.invoke(null, level, player));
            // x 15.9 still lies in block 15, the tower's last column.
            player.setPos(15.9, 64, 0);
            assertEquals(ResourceLocation.fromNamespaceAndPath("enderscape", "tower"), getStructure.invoke(null, level, player));

            // With the scan off, the same tower must come back.
            CoOConfig.enderscapeStructureMusicScan = false;
            assertEquals(ResourceLocation.fromNamespaceAndPath("enderscape", "tower"), getStructure.invoke(null, level, player));
            CoOConfig.enderscapeStructureMusicScan = true;
        }
    }
}
