package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.immersiveweathering.ConfigurableBlockGrowthAccessor;
import com.ordana.immersive_weathering.configs.CommonConfigs;
import com.ordana.immersive_weathering.data.block_growths.BlockGrowthHandler;
import com.ordana.immersive_weathering.data.block_growths.BlockPair;
import com.ordana.immersive_weathering.data.block_growths.IConditionalGrowingBlock;
import com.ordana.immersive_weathering.data.block_growths.TickSource;
import com.ordana.immersive_weathering.data.block_growths.growths.ConfigurableBlockGrowth;
import com.ordana.immersive_weathering.data.block_growths.growths.IBlockGrowth;
import com.ordana.immersive_weathering.data.position_tests.IPositionRuleTest;
import com.ordana.immersive_weathering.mixins.accessors.RandomBlockMatchTestAccessor;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.mehvahdjukaar.moonlight.api.platform.PlatHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;

/**
 * Precomputed tables of Immersive Weathering's block growths, one per tick source
 * and block, so a tick runs only the growths that apply to the ticked block.
 */
public final class ImmersiveWeatheringGrowths {

    private static final TickSource[] SOURCES = TickSource.values();

    private record Table(
            Reference2ObjectOpenHashMap<Block, ImmersiveWeatheringGrowths.Plan> plans) {
    }

    /**
     * {@code chained} marks growths with a chance strictly between 0 and 1, {@code runEnd}
     * gives the end of each run of chained growths, and {@code keep} holds the
     * cumulative chance that no growth of the run has fired yet.
     */
    private record Plan(IBlockGrowth[] growths, boolean[] chained, int[] runEnd, double[] keep) {
    }

    private static final ImmersiveWeatheringGrowths.Plan EMPTY = new ImmersiveWeatheringGrowths.Plan(new IBlockGrowth[0], new boolean[0], new int[0],
            new double[1]);

    private static volatile Table[] tables;

    /**
     * The shared block-tick plan, used for every block that has no plan of its own.
     */
    private static volatile ImmersiveWeatheringGrowths.Plan sharedBlockTick = ImmersiveWeatheringGrowths.EMPTY;

    private ImmersiveWeatheringGrowths() {
    }

    /**
     * Builds the plans of every tick source from the shared and the block-specific growths.
     */
    public static void rebuild(Map<TickSource, Map<Block, Set<IBlockGrowth>>> byBlock,
                               Map<TickSource, Set<IBlockGrowth>> universal) {
        Table[] built = new Table[SOURCES.length];
        for (TickSource source : SOURCES) {
            Set<IBlockGrowth> shared = universal.get(source);
            ImmersiveWeatheringGrowths.Plan sharedPlan = plan(shared, null);
            Reference2ObjectOpenHashMap<Block, ImmersiveWeatheringGrowths.Plan> plans = new Reference2ObjectOpenHashMap<>();
            Map<Block, Set<IBlockGrowth>> owned = byBlock.get(source);
            if (owned != null) {
                for (Map.Entry<Block, Set<IBlockGrowth>> entry : owned.entrySet()) {
                    ImmersiveWeatheringGrowths.Plan plan = plan(shared, entry.getValue());
                    // an empty plan is already what the default returns
                    if (plan != EMPTY) plans.put(entry.getKey(), plan);
                }
            }
            plans.defaultReturnValue(sharedPlan);
            built[source.ordinal()] = new Table(plans);
        }

        // clear first, then re-stamp - a block left without growths must not keep a stale plan
        for (Block block : BuiltInRegistries.f_256975_) {
            ((ImmersiveWeatheringGrowthHolder) block).coo$setGrowthPlan(null);
        }
        Table blockTick = built[TickSource.BLOCK_TICK.ordinal()];
        for (Map.Entry<Block, ImmersiveWeatheringGrowths.Plan> entry : blockTick.plans.reference2ObjectEntrySet()) {
            ((ImmersiveWeatheringGrowthHolder) entry.getKey()).coo$setGrowthPlan(entry.getValue());
        }
        // blocks without a plan of their own fall back to the shared one
        sharedBlockTick = blockTick.plans.defaultReturnValue();
        // publish last, so a reader never sees half a build
        tables = built;
    }

    private static ImmersiveWeatheringGrowths.Plan plan(Set<IBlockGrowth> shared, Set<IBlockGrowth> owned) {
        List<IBlockGrowth> growths = new ArrayList<>();
        if (shared != null) {for (IBlockGrowth growth : shared) {
            if (!(growth instanceof ConfigurableBlockGrowth configurable) || configurable.getGrowthChance() != 0.0F) growths.add(growth);
        }}
        if (owned != null) {for (IBlockGrowth growth : owned) {
            if (!(growth instanceof ConfigurableBlockGrowth configurable) || configurable.getGrowthChance() != 0.0F) growths.add(growth);
        }}
        if (growths.isEmpty()) return EMPTY;

        int size = growths.size();
        IBlockGrowth[] array = growths.toArray(new IBlockGrowth[0]);
        boolean[] chained = new boolean[size];
        int[] runEnd = new int[size];
        // keep[k + 1] = product of (1 - growthChance) over the run from its start through k
        double[] keep = new double[size + 1];
        for (int i = 0; i < size; i++) {
            IBlockGrowth growth = array[i];
            chained[i] = growth instanceof ConfigurableBlockGrowth configurable
                    && configurable.getGrowthChance() > 0.0F && configurable.getGrowthChance() < 1.0F;
        }
        for (int i = 0; i < size;) {
            if (!chained[i]) {i++;
                continue;}
            int end = i;
            keep[i] = 1.0D;
            while (end < size && chained[end]) {
                keep[end + 1] = keep[end] * (1.0D - ((ConfigurableBlockGrowth) array[end]).getGrowthChance());
                end++;
            }
            for (int k = i; k < end; k++) {
                runEnd[k] = end;
            }
            i = end;
        }
        return new Plan(array, chained, runEnd, keep);
    }

    /** False until the first build has run. */
    public static boolean ready() {
        return tables != null;
    }

    /**
     * The block-tick (vanilla random-tick) path. Uses the per-block plan, and falls
     * back to the stock handler while the table is disabled or not yet built.
     */
    public static void randomTick(LevelChunkSection section, BlockPos pos, ServerLevel level) {
        BlockState state = section.m_62982_(pos.m_123341_() & 15, pos.m_123342_() & 15, pos.m_123343_() & 15);
        if (!CoOConfig.immersiveweatheringGrowthTable || tables == null) {
            BlockGrowthHandler.tickBlock(TickSource.BLOCK_TICK, state, level, pos);
            return;
        }
        Block block = state.m_60734_();
        Object plan = ((ImmersiveWeatheringGrowthHolder) block).coo$getGrowthPlan();
        if (plan == null) {
            plan = sharedBlockTick;
            if (plan == EMPTY) return;
        }
        if (!CommonConfigs.BLOCK_GROWTHS.get()) return;
        if (block instanceof IConditionalGrowingBlock conditional && !conditional.canGrow(state)) return;
        run((ImmersiveWeatheringGrowths.Plan) plan, state, level, pos.m_7949_());
    }

    /** Runs the plan of the given tick source for the block at {@code pos}. */
    public static void tick(TickSource source, BlockState state, ServerLevel level, BlockPos pos) {
        if (!CommonConfigs.BLOCK_GROWTHS.get()) return;
        ImmersiveWeatheringGrowths.Plan plan = tables[source.ordinal()].plans.get(state.m_60734_());
        if (plan == EMPTY) return;
        if (state.m_60734_() instanceof IConditionalGrowingBlock conditional && !conditional.canGrow(state)) return;
        run(plan, state, level, pos);
    }

    private static void run(ImmersiveWeatheringGrowths.Plan plan, BlockState state, ServerLevel level, BlockPos pos) {
        ImmersiveWeatheringGrowths.LazyBiome biome = new ImmersiveWeatheringGrowths.LazyBiome(level, pos);
        IBlockGrowth[] growths = plan.growths;
        boolean[] chained = plan.chained;
        int size = growths.length;
        boolean oneRoll = CoOConfig.immersiveweatheringOneChanceRoll;
        for (int i = 0; i < size;) {
            if (!oneRoll || !chained[i]) {
                growths[i].tryGrowing(pos, state, level, biome);
                i++;
                continue;
            }
            // one roll decides which growth of the chained run fires, if any
            int end = plan.runEnd[i];
            int hit = pick(plan.keep, i, end, level.f_46441_.m_188501_());
            if (hit < 0) {
                i = end;
                continue;
            }
            grow((ConfigurableBlockGrowth) growths[hit], pos, state, level, biome);
            i = hit + 1;
        }
    }

    /**
     * Returns the first index in {@code [start, end)} whose cumulative keep chance
     * falls below the roll, or {@code -1} when no growth of the run fires.
     */
    public static int pick(double[] keep, int start, int end, float nextFloat) {
        double roll = 1.0F - nextFloat;
        for (int k = start; k < end; k++) {
            if (keep[k + 1] < keep[start] * roll) return k;
        }
        return -1;
    }

    /** The placement part of a configurable growth whose chance has already been rolled. */
    public static void grow(ConfigurableBlockGrowth growth, BlockPos pos, BlockState self, ServerLevel level,
                            Supplier<Holder<Biome>> biome) {
        ConfigurableBlockGrowthAccessor accessor = (ConfigurableBlockGrowthAccessor) growth;
        for (IPositionRuleTest test : growth.getPositionTests()) {
            if (!test.test(biome, pos, level)) return;
        }
        if (!PlatHelper.isAreaLoaded(level, pos, accessor.coo$getMaxRange())) return;

        Direction dir = accessor.coo$getGrowthForDirection().m_216820_(level.f_46441_).orElse(Direction.UP);
        RandomSource seed = RandomSource.m_216335_(Mth.m_14057_(pos));
        boolean targetSelf = growth.targetSelf();

        BlockPos targetPos = targetSelf ? pos : pos.m_121945_(dir);
        BlockState target = level.m_8055_(targetPos);

        RuleTest predicate = growth.getTargetPredicate();
        if (!targetSelf && !predicate.m_213865_(target, seed)) return;
        if (targetSelf && predicate instanceof RandomBlockMatchTestAccessor random
                && seed.m_188501_() >= random.getProbability()) return;

        SimpleWeightedRandomList<BlockPair> list = accessor.coo$getBlockGrowths().get(dir);
        if (list == null) return;
        BlockPair toPlace = list.m_216820_(level.f_46441_).orElse(null);
        if (toPlace == null || !toPlace.getFirst().m_60710_(level, targetPos)) return;

        BlockPos targetPos2 = null;
        BlockState target2 = null;
        boolean isDouble = toPlace.isDouble();
        if (isDouble) {
            targetPos2 = targetPos.m_121945_(dir);
            target2 = level.m_8055_(targetPos2);
            if (!predicate.m_213865_(target2, RandomSource.m_216335_(Mth.m_14057_(pos)))) return;
        }
        if (!growth.getAreaCondition().test(pos, level, growth)) return;

        boolean destroy = growth.destroyTarget();
        if (destroy) {
            level.m_46961_(targetPos, true);
        }
        level.m_46597_(targetPos, accessor.coo$getStateToPlace(toPlace.getFirst(), target, level, targetPos));
        if (isDouble) {
            if (destroy) level.m_46961_(targetPos2, true);
            level.m_46597_(targetPos2, accessor.coo$getStateToPlace(toPlace.getSecond(), target2, level, targetPos2));
        }
    }

    /**
     * Samples random surface blocks of the chunk and runs their sky-dependent growths:
     * one sample per 48 of random tick speed, the remainder taken as a chance.
     * Blocks with nothing in the relevant weather tables are skipped early.
     */
    public static void skyTick(ServerLevel level, LevelChunk chunk, int randomTickSpeed) {
        Table[] tables = ImmersiveWeatheringGrowths.tables;
        Table clear = tables[TickSource.CLEAR_SKY.ordinal()];
        Table rain = tables[TickSource.RAIN.ordinal()];
        Table snow = tables[TickSource.SNOW.ordinal()];

        float chance = randomTickSpeed / 48.0F;
        int x = chunk.m_7697_().m_45604_();
        int z = chunk.m_7697_().m_45605_();
        boolean raining = level.m_46471_();
        do {
            if (chance > level.f_46441_.m_188501_()) {
                BlockPos offset = level.m_46496_(x, 0, z, 15);
                BlockPos target = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, offset).m_7495_();
                BlockState state = level.m_8055_(target);
                Block block = state.m_60734_();
                TickSource source;
                if (raining) {
                    if (rain.plans.get(block) == EMPTY && snow.plans.get(block) == EMPTY) continue;
                    Biome.Precipitation precipitation = level.m_204166_(target).m_203334_().m_264600_(target);
                    source = precipitation == Biome.Precipitation.SNOW ? TickSource.SNOW : TickSource.RAIN;
                } else {
                    if (clear.plans.get(block) == EMPTY) continue;
                    source = TickSource.CLEAR_SKY;
                }
                tick(source, state, level, target);
            }
        } while ((chance -= 1.0F) > 0.0F);
    }

    /**
     * Looks up the biome only once a growth needs it.
     */
    public static final class LazyBiome implements Supplier<Holder<Biome>> {


        private final Level level;
        private final BlockPos pos;
        private Holder<Biome> biome;

        public LazyBiome(Level level, BlockPos pos) {
            this.level = level;
            this.pos = pos;
        }

        @Override
        public Holder<Biome> get() {
            Holder<Biome> biome = this.biome;
            if (biome == null) {
                biome = this.level.m_204166_(this.pos);
                this.biome = biome;
            }
            return biome;
        }
    }
}
