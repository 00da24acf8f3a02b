/*
 * Runs fluid-generator rules for a fluid at a position, trying the generators in list order and
 * stopping at the first one that places a block. `handles` accepts a list only when every
 * generator's class is exactly one of the three built-in classes, so subclasses are rejected.
 * `generate` sends each generator to its own routine, and anything that is neither Other nor Self
 * goes to the burn-moss routine. All routines in one call share a six-slot neighbour array, filled
 * on first read, and one lazily resolved biome.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.mixin.immersiveweathering.AdjacentBlocksAccessor;
import com.mojang.datafixers.util.Pair;
import com.ordana.immersive_weathering.blocks.mossy.Mossable;
import com.ordana.immersive_weathering.data.fluid_generators.IFluidGenerator;
import com.ordana.immersive_weathering.data.fluid_generators.OtherFluidGenerator;
import com.ordana.immersive_weathering.data.fluid_generators.SelfFluidGenerator;
import com.ordana.immersive_weathering.data.fluid_generators.builtin.BurnMossGenerator;
import com.ordana.immersive_weathering.data.position_tests.IPositionRuleTest;
import com.ordana.immersive_weathering.util.Weatherable;

import java.util.List;
import java.util.Optional;

import net.mehvahdjukaar.moonlight.api.platform.PlatHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;

/**
 * Fast path for fluid generators of Immersive Weathering's built-in types only.
 * Neighbour states are read at most once per call and cached in a flat array.
 * A list holding any other generator type is not handled here.
 */
public final class ImmersiveWeatheringFluids {

    /**
     * Cached once, because `values()` returns a fresh array on every call and `self` walks it once
     * per rule.
     */
    private static final Direction[] DIRECTIONS = Direction.values();

    private ImmersiveWeatheringFluids() {
    }

    public static boolean handles(List<IFluidGenerator> generators) {
        for (IFluidGenerator generator : generators) {
            Class<?> type = generator.getClass();
            // Exact class comparison, so a subclass of a built-in generator makes the whole list
            // unhandled.
            if (type != OtherFluidGenerator.class && type != SelfFluidGenerator.class
                    && type != BurnMossGenerator.class) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the position and sound of the block that was affected, or empty.
     */
    public static Optional<Pair<BlockPos, SoundEvent>> generate(List<Direction> flowDirections,
                                                                BlockPos pos, Level level, List<IFluidGenerator> generators) {
        // An empty list, or a radius of 3 around `pos` that is not fully loaded, returns empty
        // before any block is read.
        if (generators.isEmpty() || !PlatHelper.isAreaLoaded(level, pos, 3)) return Optional.empty();
        // Indexed by `Direction.ordinal()` and shared by every generator in this call. It stays
        // valid because the call returns as soon as any block is placed.
        BlockState[] neighbors = new BlockState[6];
        ImmersiveWeatheringGrowths.LazyBiome biome = new ImmersiveWeatheringGrowths.LazyBiome(level, pos);
        for (IFluidGenerator generator : generators) {
            BlockPos placed;
            if (generator instanceof OtherFluidGenerator other) {
                placed = other(other, flowDirections, pos, level, neighbors, biome);
            } else if (generator instanceof SelfFluidGenerator self) {
                placed = self(self, flowDirections, pos, level, neighbors, biome);
            } else {
                // Relies on `handles` having passed, since anything other than Other or Self is
                // treated as burn moss.
                placed = burnMoss(flowDirections, pos, level, neighbors);
            }
            // The first generator that places a block wins, and the generators after it are never
            // tried.
            if (placed != null) {return Optional.of(Pair.of(placed, generator.getSound())); }
        }
        return Optional.empty();
    }

    /**
     * A null slot means the neighbour has not been read yet. The state is fetched once, stored,
     * and later calls for the same direction reuse it.
     */
    private static BlockState neighbor(BlockState[] neighbors, Level level, BlockPos pos, Direction direction) {
        int index = direction.ordinal();
        BlockState state = neighbors[index];
        if (state == null) {
            state = level.m_8055_(pos.m_121945_(direction));
            neighbors[index] = state;
        }
        return state;
    }

    /** Finds the first flow neighbour the target matches and replaces it. */
    private static BlockPos other(OtherFluidGenerator generator, List<Direction> flowDirections,
                                  BlockPos pos, Level level, BlockState[] neighbors, ImmersiveWeatheringGrowths.LazyBiome biome) {
        RuleTest target = generator.getTarget();
        IPositionRuleTest extra = generator.getExtraCheck().orElse(null);
        int size = flowDirections.size();
        for (int i = 0; i < size; i++) {
            Direction direction = flowDirections.get(i);
            // Directions are tried in flow-list order. The optional extra check runs only after
            // the target matches, and it tests the neighbour's position, not `pos`.
            if (target.m_213865_(neighbor(neighbors, level, pos, direction), level.f_46441_)) {
                BlockPos side = pos.m_121945_(direction);
                if (extra == null || extra.test(biome, side, level)) {
                    level.m_46597_(side, generator.getGrowth());
                    return side;
                }
            }
        }
        return null;
    }

    /** Every adjacency rule must hold, then this block is replaced. */
    private static BlockPos self(SelfFluidGenerator generator, List<Direction> flowDirections,
                                 BlockPos pos, Level level, BlockState[] neighbors, ImmersiveWeatheringGrowths.LazyBiome biome) {
        AdjacentBlocksAccessor adjacent = (AdjacentBlocksAccessor) generator.getAdjacentBlocksCondition();
        IPositionRuleTest extra = generator.getPositionTests().orElse(null);

        List<RuleTest> any = adjacent.coo$getAnyBlocks();
        int rules = any.size();
        // Each "any" rule needs at least one of all six neighbours to match and pass the extra
        // check, whatever the flow directions are. For example, if rule one matches north but rule
        // two matches nowhere, the result is null and nothing is placed.
        for (int r = 0; r < rules; r++) {
            RuleTest rule = any.get(r);
            boolean found = false;
            for (Direction direction : DIRECTIONS) {
                if (rule.m_213865_(neighbor(neighbors, level, pos, direction), level.f_46441_)
                        && (extra == null || extra.test(biome, pos.m_121945_(direction), level))) {
                    found = true;
                    break;
                }
            }
            if (!found) return null;
        }

        List<RuleTest> sides = adjacent.coo$getSidesBlocks();
        rules = sides.size();
        for (int r = 0; r < rules; r++) {
            RuleTest rule = sides.get(r);
            boolean found = false;
            int size = flowDirections.size();
            for (int i = 0; i < size; i++) {
                Direction direction = flowDirections.get(i);
                // Only horizontal flow directions count for side rules, so UP or DOWN in the flow
                // list never satisfies one.
                if (direction.m_122434_().m_122479_()
                        && rule.m_213865_(neighbor(neighbors, level, pos, direction), level.f_46441_)
                        && (extra == null || extra.test(biome, pos.m_121945_(direction), level))) {
                    found = true;
                    break;
                }
            }
            if (!found) return null;
        }

        RuleTest up = adjacent.coo$getUpBlock();
        // A missing up or down rule sets no constraint. A present one must match that exact
        // neighbour and pass the extra check there.
        if (up != null && fails(up, pos, level, neighbors, extra, biome, Direction.UP)) return null;
        RuleTest down = adjacent.coo$getDownBlock();
        if (down != null && fails(down, pos, level, neighbors, extra, biome, Direction.DOWN)) return null;

        // Reached only after every rule group holds. The fluid's own position is replaced, not a
        // neighbour.
        level.m_46597_(pos, generator.getGrowth());
        return pos;
    }

    /**
     * Returns true when the rule rejects the neighbour state, or when an extra check exists and
     * rejects the neighbour's position.
     */
    private static boolean fails(RuleTest test, BlockPos pos, Level level, BlockState[] neighbors,
                                 IPositionRuleTest extra, ImmersiveWeatheringGrowths.LazyBiome biome, Direction direction) {
        if (!test.m_213865_(neighbor(neighbors, level, pos, direction), level.f_46441_)) return true;
        return extra != null && !extra.test(biome, pos.m_121945_(direction), level);
    }

    /**
     * Turns the first mossy flow neighbour back into its unaffected block, marked stable.
     */
    private static BlockPos burnMoss(List<Direction> flowDirections, BlockPos pos, Level level, BlockState[] neighbors) {
        int size = flowDirections.size();
        for (int i = 0; i < size; i++) {
            Direction direction = flowDirections.get(i);
            BlockState state = neighbor(neighbors, level, pos, direction);
            // Blocks with no entry in the moss-decrease map are skipped without further work.
            if (Mossable.MOSS_LEVEL_DECREASES.get().get(state.m_60734_()) != null) {
                BlockState unaffected = Mossable.getUnaffectedMossBlock(state);
                // When the unaffected form equals the current state there is nothing to burn, so
                // the loop moves on to the next flow direction.
                if (unaffected != state) {
                    BlockPos side = pos.m_121945_(direction);
                    level.m_46597_(side, unaffected.m_61124_(Weatherable.WEATHERABLE,
                            Weatherable.WeatheringState.STABLE));
                    return side;
                }
            }
        }
        return null;
    }
}
