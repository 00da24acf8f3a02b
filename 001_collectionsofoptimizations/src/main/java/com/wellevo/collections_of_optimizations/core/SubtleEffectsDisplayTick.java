/*
 * Runs per-block client display-tick effects from a set of static caches. Before any lookup, run
 * and displayBiome start a new pass whenever the random, level or level time differs from the last
 * call, and beginPass resets the per-pass chunk cache and recomputes config-derived gates and
 * chances. beginPass also compares the watched config lists and the level by reference and clears
 * the plan, biome and fluid caches when any differ. run then reads a cached Plan for the block
 * state and dispatches firefly, biome, ticker, geyser, chest, waterfall, special and spark effects
 * in a fixed order, resolving the biome lazily through a one-entry memo. release drops the level,
 * chunk and list references; all this state is static and unlocked, shared by every call.
 */
package com.wellevo.collections_of_optimizations.core;

import com.google.common.base.Predicates;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.vanilla.BiomeManagerSeedAccessor;

import einstein.subtle_effects.compat.CompatHelper;
import einstein.subtle_effects.compat.SereneSeasonsCompat;
import einstein.subtle_effects.configs.environment.BiomeConfigs;
import einstein.subtle_effects.configs.environment.FireflyConfigs;
import einstein.subtle_effects.data.SparkProviderReloadListener;
import einstein.subtle_effects.init.ModBlockTickers;
import einstein.subtle_effects.init.ModConfigs;
import einstein.subtle_effects.init.ModSounds;
import einstein.subtle_effects.ticking.BiomeEffectsManager;
import einstein.subtle_effects.ticking.SparkProviderManager;
import einstein.subtle_effects.ticking.tickers.ChestBlockEntityTicker;
import einstein.subtle_effects.ticking.tickers.WaterfallTicker;
import einstein.subtle_effects.ticking.tickers.geyser.GeyserTicker;
import einstein.subtle_effects.ticking.tickers.geyser.GeyserType;
import einstein.subtle_effects.util.BlockTickerProvider;
import einstein.subtle_effects.util.MathUtil;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.LinearCongruentialGenerator;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/**
 * Runs the Subtle Effects display-tick effects for one block: fireflies, biome effects, block tickers,
 * geysers, chests, waterfalls, special tickers and sparks. Per-state, per-biome and per-fluid decisions
 * are memoized and rebuilt whenever the watched config lists or the level change.
 */
public final class SubtleEffectsDisplayTick {
    // Plan flag bits; the per-type geyser bits start at bit GEYSER.
    private static final int AIR = 1, FIRE = 2, SPAWNABLE = 4, CHEST = 8;
    /**
     * The three geyser bits sit at bits 4 to 6 of the plan flags and are read back in run with
     * (flags >>> GEYSER) & 7; for example a block in the second geyser list gets 1 << 5 = 32, and
     * 32 >>> 4 & 7 = 2.
     */
    private static final int GEYSER = 4;
    // Biome info bits.
    private static final int KEYED = 1, BLOCKED = 2, HABITAT = 4, EFFECTS = 8;
    /**
     * Indices into this array line up with the geyser bit positions, geyserBlocks and
     * geyserChance.
     */
    private static final GeyserType[] GEYSERS = GeyserType.values();

    /**
     * Shared empty array, so plans without special providers allocate nothing and run skips the
     * special loop on length zero.
     */
    private static final BlockTickerProvider[] NO_PROVIDERS = new BlockTickerProvider[0];
    // Per-state decisions, cleared whenever the watched config lists change.
    private static final Reference2ObjectOpenHashMap<BlockState, Plan> PLANS
            = new Reference2ObjectOpenHashMap<>();
    /**
     * Maps a biome holder to its KEYED/BLOCKED/HABITAT/EFFECTS bits; computed values lie in 0..15,
     * so the -1 default means not yet computed.
     */
    private static final Reference2IntOpenHashMap<Holder<Biome>> BIOMES = new Reference2IntOpenHashMap<>();
    /**
     * Maps a fluid state to its geyser mask with bits 0..2, unshifted, again using -1 for not yet
     * computed.
     */
    private static final Reference2IntOpenHashMap<FluidState> FLUIDS = new Reference2IntOpenHashMap<>();
    static { BIOMES.defaultReturnValue(-1); FLUIDS.defaultReturnValue(-1); }
    // The config lists and level the caches were built from, compared by reference.
    private static final Object[] watched = new Object[13];
    // Per-pass chunk cache for noise biome lookups, direct-mapped by chunk key.
    private static final long[] PASS_CHUNK_KEYS = new long[64];
    /**
     * Parallel to PASS_CHUNK_KEYS; a slot keeps the chunk even when it is null, so a missing chunk
     * is looked up only once per pass.
     */
    private static final ChunkAccess[] PASS_CHUNKS = new ChunkAccess[64];
    /**
     * Null when the chunk is absent or its class is not exactly LevelChunk; passNoiseBiome then
     * falls back to the chunk itself or the level.
     */
    private static final LevelChunkSection[][] PASS_SECTIONS = new LevelChunkSection[64][];

    // Biome zoom offsets per quart, packed as three 10-bit values; -1 marks an empty slot.
    private static final int FIDDLE_SLOTS = 4096;
    /**
     * Keys hold the packed quart salt and values the packed offsets; a colliding quart simply
     * overwrites the slot.
     */
    private static final long[] FIDDLE_KEYS = new long[FIDDLE_SLOTS], FIDDLE_VALUES = new long[FIDDLE_SLOTS];
    static { Arrays.fill(FIDDLE_VALUES, -1L); }

    /**
     * Zoom seed the FIDDLE tables were filled for; a pass with another seed resets all values to
     * -1.
     */
    private static long fiddleSeed;
    /**
     * Zoom seed of the current pass, read from the level's BiomeManager through the accessor
     * mixin.
     */
    private static long passZoomSeed;

    /**
     * plainsLevel records which level the plains fallback was fetched from, so it is refetched
     * after a level change.
     */
    private static Level passLevel, plainsLevel;
    private static Holder<Biome> plains;
    private static BiomeManager passBiomes;
    /**
     * True only when the config option is on and the manager is exactly BiomeManager; then biomeAt
     * runs its own cached zoom, otherwise it delegates to passBiomes.
     */
    private static boolean passFiddles;
    /**
     * Quart Y bounds used to clamp lookups and the section index offset for the pass level.
     */
    private static int passMinQuartY, passMaxQuartY, passMinSection;
    private static RandomSource passRandom;
    /**
     * Together with passLevel and passRandom this identifies the current pass; any mismatch on
     * entry calls beginPass.
     */
    private static long passTime;
    /**
     * Handed to the level's BiomeManager when the local zoom is off, so that path still reads
     * biomes through the per-pass chunk cache.
     */
    private static final BiomeManager.NoiseBiomeSource PASS_SOURCE =
            SubtleEffectsDisplayTick::passNoiseBiome;

    // Flattened predicate/provider pairs of ModBlockTickers.REGISTERED_SPECIAL the plans were built from.
    private static Object[] specialKeys = new Object[0];
    /**
     * Parallel arrays built from specialKeys: entry i of specialTests selects entry i of
     * specialProviders.
     */
    private static Predicate<BlockState>[] specialTests;
    private static BlockTickerProvider[] specialProviders;

    /**
     * Gates recomputed on each beginPass; fireflies stays false when fireflyGate rejects, so the
     * firefly chance fields are then never read.
     */
    private static boolean fireflies, onlyHabitat, effects, night, nether, waterfalls;
    private static double fireflyHabitatSpawnChance, fireflyDefaultSpawnChance;
    private static double fireflyHabitatSoundChance, fireflyDefaultSoundChance;
    private static float fireflyVolume;
    /**
     * Starts as an empty list so contains calls work before the first firefly-enabled pass.
     */
    private static List<? extends ResourceLocation> fireflyAllowlist = List.of();
    private static List<?> spawnable, blocklist, habitats;
    // Mushroom spore, pollen and sculk dust biomes.
    private static final List<?>[] effectBiomes = new List[3];

    private static FireflyConfigs.FireflyType fireflyType;
    /**
     * Block lists per geyser type, indexed like GEYSERS and shared by plan and fluidGeysers.
     */
    private static final List<?>[] geyserBlocks = new List[GEYSERS.length];
    private static final double[] geyserChance = new double[GEYSERS.length];

    public static volatile boolean shareDisplayBiome = true;

    // One-entry memo of the last resolved block position.
    private static long memoAt;
    private static Holder<Biome> memo;

    private SubtleEffectsDisplayTick() {}

    /**
     * Runs all effects for the block at {@code cursor} and returns the biome resolved for it, or
     * {@code null} if none was needed or an end crystal suppressed the fire effects.
     */
    public static Holder<Biome> run(Level level, BlockPos.MutableBlockPos cursor, RandomSource random) {
        // A new pass starts whenever the random instance, the level or its time value changes, so
        // the chunk cache and memo last only while all three stay the same.
        if (random != passRandom || level != passLevel || level.m_46467_() != passTime) beginPass(level, random);

        BlockState state = level.m_8055_(cursor);
        Plan plan = plan(state);
        int flags = plan.flags;
        // Only states planned with FIRE pay for the entity query; a crystal inside the block's box
        // returns null before any effect runs, including fireflies and biome effects.
        if ((flags & FIRE) != 0 && ModConfigs.ENTITIES.endCrystalsDisableFireEffects) {
            List<EndCrystal> crystals = new ArrayList<>();
            level.m_261153_(EntityType.f_20564_, new AABB(cursor), Predicates.alwaysTrue(), crystals);
            if (!crystals.isEmpty()) return null;
        }

        // pos is derived from cursor at most once and only when some effect needs it; geysers
        // alone accept the cursor itself when pos is still null.
        BlockPos pos = null;
        FluidState fluid = null;
        Holder<Biome> biome = null;
        // Firefly and biome effects need either feature enabled, the state's m_60838_ check to
        // fail and an empty fluid; otherwise biome stays null, which is also what run returns.
        if ((fireflies || effects) && !state.m_60838_(level, cursor)) {
            fluid = level.m_6425_(cursor);
            if (fluid.m_76178_()) {
                biome = memoBiome(cursor);
                int biomeInfo = biomeInfo(biome);
                if (fireflies && firefly(biomeInfo, flags)) {
                    pos = cursor.m_7949_();
                    fireflyTick(level, pos, state, random, biome, (biomeInfo & HABITAT) != 0, (flags & SPAWNABLE) != 0);
                }
                if ((biomeInfo & EFFECTS) != 0) {
                    if (pos == null) pos = cursor.m_7949_();
                    BiomeEffectsManager.tick(level, pos, state, random);
                }
            }
        }

        // Air states stop here after the biome effects, so they never reach tickers, geysers,
        // chests, waterfalls, specials or sparks.
        if ((flags & AIR) != 0) return biome;

        Block block = state.m_60734_();
        BlockTickerProvider provider = ModBlockTickers.REGISTERED.get(block);
        if (provider != null) {
            if (pos == null) pos = cursor.m_7949_();
            provider.apply(state, level, pos, random);
        }

        // Reuses the fluid read in the firefly branch when there was one, so each call reads the
        // fluid at most once.
        if (fluid == null) fluid = level.m_6425_(cursor);
        int blockGeysers = (flags >>> GEYSER) & 7;
        int fluidGeysers = fluidGeysers(fluid);
        // Both masks use bit i for GEYSERS[i]; the block mask is shifted down from the plan flags
        // and the fluid mask comes straight from the FLUIDS cache.
        if ((blockGeysers | fluidGeysers) != 0) geysers(level, state, pos != null ? pos : cursor, blockGeysers, fluidGeysers);

        if ((flags & CHEST) != 0) {
            if (pos == null) pos = cursor.m_7949_();
            ChestBlockEntityTicker.trySpawn(level, pos, state);
        }

        // The empty check runs first so the tag test and the m_76170_ check are only made for real
        // fluids.
        if (waterfalls && !fluid.m_76178_() && fluid.m_205070_(FluidTags.f_13131_) && fluid.m_76170_()) {
            if (pos == null) pos = cursor.m_7949_();
            WaterfallTicker.trySpawn(level, fluid, pos);
        }

        // Specials were filtered against the state when the plan was built, so no predicates run
        // here.
        BlockTickerProvider[] special = plan.specials;
        if (special.length != 0) {
            if (pos == null) pos = cursor.m_7949_();
            for (BlockTickerProvider active : special) active.apply(state, level, pos, random);
        }

        // Spark providers are looked up on every call rather than cached in the plan.
        if (SparkProviderReloadListener.PROVIDERS.get(block) != null) {
            if (pos == null) pos = cursor.m_7949_();
            SparkProviderManager.tick(level, random, block, state, pos);
        }
        return biome;
    }

    /**
     * Resolves the biome at {@code pos} through the same per-pass caches as {@link #run}.
     */
    public static Holder<Biome> displayBiome(Level level, BlockPos pos, RandomSource random) {
        // Same pass check as run, so this can be called before or without run within a pass.
        if (random != passRandom || level != passLevel || level.m_46467_() != passTime) beginPass(level, random);
        return memoBiome(pos);
    }

    private static Holder<Biome> memoBiome(BlockPos pos) {
        long packedPos = pos.m_121878_();
        Holder<Biome> biome = memo;
        // The null check also covers the start of a pass and release, which clear memo; a repeat
        // lookup of the same packed position returns without recomputing.
        if (biome == null || memoAt != packedPos) {
            biome = biomeAt(pos);
            memo = biome;
            memoAt = packedPos;
        }
        return biome;
    }

    // Nearest of the eight surrounding quart corners after the zoom offsets, with the offsets cached.
    private static Holder<Biome> biomeAt(BlockPos pos) {
        // Delegates to the per-pass BiomeManager built around PASS_SOURCE when the local zoom is
        // disabled.
        if (!passFiddles) return passBiomes.m_204214_(pos);
        // Shifting by 2 centres the grid on quart corners; for example block x = 5 gives x = 3, qx
        // = 0 and dx = 0.75.
        int x = pos.m_123341_() - 2, y = pos.m_123342_() - 2, z = pos.m_123343_() - 2;
        int qx = x >> 2, qy = y >> 2, qz = z >> 2;
        double dx = (x & 3) / 4.0, dy = (y & 3) / 4.0, dz = (z & 3) / 4.0;
        int bestS = 0;
        double bestDistance = Double.POSITIVE_INFINITY;
        // Bit 2 of s picks the x corner, bit 1 the y corner and bit 0 the z corner; 0 means the
        // lower quart and 1 the next one.
        for (int s = 0; s < 8; s++) {
            boolean lx = (s & 4) == 0, ly = (s & 2) == 0, lz = (s & 1) == 0;
            long fiddle = fiddles(lx ? qx : qx + 1, ly ? qy : qy + 1, lz ? qz : qz + 1);
            // Each corner's 10-bit offset is mapped by fiddle and added to the block's fractional
            // distance from that corner.
            double fx = (lx ? dx : dx - 1) + fiddle((int) (fiddle & 1023));
            double fy = (ly ? dy : dy - 1) + fiddle((int) (fiddle >>> 10 & 1023));
            double fz = (lz ? dz : dz - 1) + fiddle((int) (fiddle >>> 20 & 1023));
            double distance = Mth.m_144952_(fz) + Mth.m_144952_(fy) + Mth.m_144952_(fx);
            // The strict comparison keeps the lowest s on ties.
            if (bestDistance > distance) {
                bestDistance = distance;
                bestS = s;
            }
        }
        // Rebuilds the winning corner's quart coordinates from the same bits used in the loop.
        int rx = (bestS & 4) == 0 ? qx : qx + 1;
        int ry = (bestS & 2) == 0 ? qy : qy + 1;
        int rz = (bestS & 1) == 0 ? qz : qz + 1;
        return passNoiseBiome(rx, ry, rz);
    }

    /**
     * Maps 0..1023 to offsets from -0.45 up to just under 0.45; 0 gives -0.45, 512 gives 0.0 and
     * 1023 gives about 0.449.
     */
    private static double fiddle(int v) {
        return (v / 1024.0 - 0.5) * 0.9;
    }

    private static long fiddles(int x, int y, int z) {
        // Packs the low 26 bits of x into bits 38..63, of z into bits 12..37 and the low 12 bits
        // of y into bits 0..11, so quarts within those ranges get distinct keys.
        long salt = (long) (x & 67108863) << 38 | (long) (z & 67108863) << 12 | (long) (y & 4095);
        // Fibonacci hash
        int s = (int) (salt * -7046029254386353131L >>> 52);
        long n = FIDDLE_VALUES[s];
        // Packed offsets use at most 30 bits and are never negative, so the -1 reset value can
        // never count as a hit.
        if (n >= 0L && FIDDLE_KEYS[s] == salt) return n;
        // Mixes x, y and z twice into the zoom seed, then draws three values as floorMod(seed >>
        // 24, 1024), advancing with the zoom seed between draws.
        long s1 = passZoomSeed;
        long seed = LinearCongruentialGenerator.m_13972_(s1, x);
        seed = LinearCongruentialGenerator.m_13972_(seed, y);
        seed = LinearCongruentialGenerator.m_13972_(seed, z);
        seed = LinearCongruentialGenerator.m_13972_(seed, x);
        seed = LinearCongruentialGenerator.m_13972_(seed, y);
        seed = LinearCongruentialGenerator.m_13972_(seed, z);
        long dx = Math.floorMod(seed >> 24, 1024); seed = LinearCongruentialGenerator.m_13972_(seed, s1);
        long dy = Math.floorMod(seed >> 24, 1024); seed = LinearCongruentialGenerator.m_13972_(seed, s1);
        long dz = Math.floorMod(seed >> 24, 1024);
        // For example dx = 3, dy = 5 and dz = 7 pack to 3 + 5120 + 7340032 = 7345155.
        n = dx | dy << 10 | dz << 20;
        // Writing both arrays replaces whatever quart held this slot before.
        FIDDLE_KEYS[s] = salt;
        FIDDLE_VALUES[s] = n;
        return n;
    }

    private static Holder<Biome> passNoiseBiome(int qx, int qy, int qz) {
        // Chunk coordinates come from the quart coordinates, and the chunk key both indexes and
        // validates the slot.
        int cx = QuartPos.m_175406_(qx), cz = QuartPos.m_175406_(qz);
        long key = ChunkPos.m_45589_(cx, cz);
        // The top 6 bits of the hashed key select one of the 64 slots.
        int s = (int) (key * -7046029254386353131L >>> 58);
        ChunkAccess chunk;
        LevelChunkSection[] sections;
        // Slots reset to Long.MIN_VALUE at each pass start, so entries from an earlier level or
        // tick are never reused.
        if (PASS_CHUNK_KEYS[s] == key) {
            chunk = PASS_CHUNKS[s];
            sections = PASS_SECTIONS[s];
        } else {
            // The final false argument lets this return null, which is cached like any other
            // result.
            chunk = passLevel.m_6522_(cx, cz, ChunkStatus.f_62317_, false);
            // Only exactly LevelChunk instances use the fast section path; any other ChunkAccess
            // is asked through its own method below.
            sections = chunk == null || chunk.getClass() != LevelChunk.class ? null : chunk.m_7103_();
            PASS_CHUNK_KEYS[s] = key;
            PASS_CHUNKS[s] = chunk;
            PASS_SECTIONS[s] = sections;
        }
        if (sections != null) {
            // Clamping keeps the quart Y inside the level's range so the section index stays
            // inside the array.
            int y = Mth.m_14045_(qy, passMinQuartY, passMaxQuartY);
            return sections[(y >> 2) - passMinSection].m_204433_(qx & 3, y & 3, qz & 3);
        }
        // Non-LevelChunk chunks answer through their own lookup with unclamped quart coordinates.
        if (chunk != null) return chunk.m_203495_(qx, qy, qz);
        // Unloaded chunk: the level's fallback biome, fetched once per level.
        if (plainsLevel != passLevel) { plains = passLevel.m_203675_(qx, qy, qz); plainsLevel = passLevel; }
        return plains;
    }

    private static boolean firefly(int biomeInfo, int flags) {
        // Requires KEYED set and BLOCKED clear, so biomes without a key or on the blocklist never
        // get fireflies.
        if ((biomeInfo & (KEYED | BLOCKED)) != KEYED) return false;
        // Habitat biomes always qualify; elsewhere the block must be in the spawnable list and
        // onlyHabitat must be off.
        return (biomeInfo & HABITAT) != 0 || !onlyHabitat && (flags & SPAWNABLE) != 0;
    }

    private static void fireflyTick(Level level, BlockPos pos, BlockState state, RandomSource random,
                                    Holder<Biome> biome, boolean habitat, boolean spawnable) {
        // Both rolls are drawn before any world query, so the light, height and biome checks run
        // only when a roll succeeds; the sound roll is skipped at zero volume.
        boolean spawn = random.m_188500_() < (habitat ? fireflyHabitatSpawnChance : fireflyDefaultSpawnChance);
        boolean sound = fireflyVolume > 0.0F && random.m_188500_() < (habitat ? fireflyHabitatSoundChance : fireflyDefaultSoundChance);
        if (!spawn && !sound) return;

        // Rejects when block light exceeds 5, or when it is not night and the sky light is
        // non-zero.
        if (!night && level.m_45517_(LightLayer.SKY, pos) != 0 || level.m_45517_(LightLayer.BLOCK, pos) > 5) return;

        boolean surface = level.m_45527_(pos);
        int height = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, pos).m_123342_();
        // In habitat biomes a surface position more than 10 above the heightmap is rejected, and a
        // non-surface position needs a spawnable block; other biomes pass this check.
        if (habitat ? (surface ? height + 10 < pos.m_123342_() : !spawnable) : false) {
            return;
        }
        // The key is present because firefly required KEYED; an id in the allowlist overrides a
        // failed m_198906_ check on the biome.
        if (!biome.m_203334_().m_198906_(pos) && !fireflyAllowlist.contains(biome.m_203543_().get().m_135782_())) return;
        // When the level's m_46471_ flag is set, surface positions at or above the heightmap get
        // no fireflies.
        if (level.m_46471_() && surface && height <= pos.m_123342_()) {
            return;
        }
        if (spawn) level.m_7106_(fireflyType.getParticle().get(),
                pos.m_123341_() + 0.5 + MathUtil.nextNonAbsDouble(random, 0.4375),
                pos.m_123342_() + 0.5 + MathUtil.nextNonAbsDouble(random, 0.4375),
                pos.m_123343_() + 0.5 + MathUtil.nextNonAbsDouble(random, 0.4375), 0, 0, 0);
        if (sound) level.m_7785_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), ModSounds.FIREFLY_BUZZ.get(), SoundSource.AMBIENT, fireflyVolume, 1, false);
    }

    private static void geysers(Level level, BlockState state, BlockPos pos, int blockGeysers, int fluidGeysers) {
        for (int gi = 0; gi < GEYSERS.length; gi++) {
            // A block geyser bit also needs the state's upward center support check at pos; a
            // fluid bit alone is enough.
            if (!(((blockGeysers >>> gi) & 1) != 0 && state.m_60659_(level, pos, Direction.UP, SupportType.CENTER)
                    || ((fluidGeysers >>> gi) & 1) != 0)) continue;
            GeyserType type = GEYSERS[gi];
            // Because this returns, a nether-only type outside the Nether ends the loop and later
            // types are not tried.
            if (type.isNetherOnly && !nether) return;
            // Multiplying by gi + 1 gives each geyser type its own repeatable seed at the same
            // position.
            long seed = state.m_60726_(pos) * (gi + 1);
            if (LegacySeedDouble.of(seed) < geyserChance[gi]) {
                // The spawn random reuses that seed, so the roll and the spawn both depend only on
                // state, position and type.
                RandomSource localRandom = RandomSource.m_216335_(seed);
                localRandom.m_188500_(); // discard the first double
                GeyserTicker.trySpawn(type, level, pos.m_7949_(), localRandom);
            }
        }
    }

    private static int fluidGeysers(FluidState fluid) {
        int mask = FLUIDS.getInt(fluid);
        if (mask >= 0) return mask;
        // Matched by the fluid's block against the geyser lists; the result uses bits 0..2, unlike
        // the plan bits shifted by GEYSER.
        Block block = fluid.m_76188_().m_60734_();
        mask = 0;
        for (int gi = 0; gi < GEYSERS.length; gi++) if (geyserBlocks[gi].contains(block)) mask |= 1 << gi;
        FLUIDS.put(fluid, mask);
        return mask;
    }

    private static int biomeInfo(Holder<Biome> biome) {
        int cached = BIOMES.getInt(biome);
        if (cached >= 0) return cached;

        int value = 0;
        Optional<ResourceKey<Biome>> key = biome.m_203543_();
        // Biomes without a key cache 0 and so fail both the firefly and the effects checks.
        if (key.isPresent()) {
            ResourceLocation id = key.get().m_135782_();
            value = KEYED;
            if (blocklist.contains(id)) value |= BLOCKED;
            if (habitats.contains(id)) value |= HABITAT;
            // EFFECTS is set when the id is in any one of the three effect lists.
            for (List<?> biomes : effectBiomes) if (biomes.contains(id)) { value |= EFFECTS; break; }
        }
        BIOMES.put(biome, value);
        return value;
    }

    private static Plan plan(BlockState state) {
        // PLANS is keyed by reference, one entry per block state instance, until a config or level
        // change clears it.
        Plan plan = PLANS.get(state);
        if (plan != null) return plan;

        Block block = state.m_60734_();
        int flags = 0;
        // FIRE and SPAWNABLE are set even for air states, so crystal suppression and fireflies
        // still apply to them.
        if (block instanceof BaseFireBlock) flags |= FIRE;
        if (spawnable.contains(block)) flags |= SPAWNABLE;
        BlockTickerProvider[] specials = NO_PROVIDERS;
        if (state.m_60795_()) {
            flags |= AIR;
        } else {
            for (int gi = 0; gi < GEYSERS.length; gi++) {
                if (geyserBlocks[gi].contains(block)) flags |= 1 << (GEYSER + gi);
            }
            // Double chests are handled once, skipping the left half.
            if (state.m_155947_() && (!state.m_61138_(ChestBlock.f_51479_) || state.m_61143_(ChestBlock.f_51479_) != ChestType.LEFT)) {
                flags |= CHEST;
            }
            // Matching special providers, in the iteration order of REGISTERED_SPECIAL.
            int count = 0;
            // hits is allocated only on the first match, sized for the worst case and trimmed by
            // copyOf.
            BlockTickerProvider[] hits = null;
            for (int i = 0; i < specialTests.length; i++) {
                if (specialTests[i].test(state)) {
                    if (hits == null) hits = new BlockTickerProvider[specialTests.length];
                    hits[count++] = specialProviders[i];
                }
            }
            if (count != 0) specials = Arrays.copyOf(hits, count);
        }
        // A Plan is never modified after this, so run can read it without copying.
        plan = new Plan(flags, specials);
        PLANS.put(state, plan);
        return plan;
    }

    /**
     * Cached per-state decision: flags holds AIR, FIRE, SPAWNABLE, CHEST and the geyser bits, and
     * specials holds the matching providers or NO_PROVIDERS.
     */
    private static final class Plan {
        final int flags;
        final BlockTickerProvider[] specials;

        Plan(int flags, BlockTickerProvider[] specials) {
            this.flags = flags;
            this.specials = specials;
        }
    }

    /** Drops the per-pass state so no level, chunk or config list stays referenced. */
    public static void release() {
        memo = null;
        passLevel = plainsLevel = null;
        plains = null;
        passRandom = null;
        passBiomes = null;
        // Long.MIN_VALUE marks every chunk slot empty, as at the start of a pass.
        Arrays.fill(PASS_CHUNK_KEYS, Long.MIN_VALUE);
        Arrays.fill(PASS_CHUNKS, null);
        Arrays.fill(PASS_SECTIONS, null);
        // With watched cleared, every list differs from its slot on the next beginPass, which then
        // rebuilds the special arrays and clears all derived caches.
        Arrays.fill(watched, null);
    }

    private static void beginPass(Level level, RandomSource random) {
        // Cleared so a memoized position from an earlier pass is resolved again.
        memo = null;
        passRandom = random;
        passTime = level.m_46467_();
        passLevel = level;
        BiomeManager manager = level.m_7062_();
        passFiddles = CoOConfig.subtleeffectsMemoBiomeFiddles && manager.getClass() == BiomeManager.class;
        if (passFiddles) {
            passZoomSeed = ((BiomeManagerSeedAccessor) manager).coo$biomeZoomSeed();
            // Offsets depend only on the seed and the quart, so the table survives across passes
            // while the seed stays the same.
            if (passZoomSeed != fiddleSeed) {
                fiddleSeed = passZoomSeed;
                Arrays.fill(FIDDLE_VALUES, -1L);
            }
        } else {
            // Built only on this path; with the local zoom on, passBiomes keeps whatever was set
            // before.
            passBiomes = manager.m_186687_(PASS_SOURCE);
        }
        // Chunk slots are reset on every pass because the chunks a level holds can change between
        // ticks.
        Arrays.fill(PASS_CHUNK_KEYS, Long.MIN_VALUE);
        Arrays.fill(PASS_CHUNKS, null);
        Arrays.fill(PASS_SECTIONS, null);
        // Quart bounds for this level, used by passNoiseBiome to clamp Y.
        int height = level.m_141928_();
        passMinQuartY = QuartPos.m_175400_(level.m_141937_());
        passMaxQuartY = passMinQuartY + QuartPos.m_175400_(height) - 1;
        passMinSection = level.m_151560_();

        FireflyConfigs firefly = ModConfigs.ENVIRONMENT.fireflies;
        BiomeConfigs biome = ModConfigs.ENVIRONMENT.biomes;
        // The order fixes the indices used below: 0 spawnable, 1 blocklist, 2 habitats, 3 to 5
        // effect biomes, 6 to 8 geyser lists; 9 to 11 and the level are only watched, so a change
        // to them just forces a cache clear.
        Object[] sequence = {
                firefly.spawnableBlocks.get(),
                firefly.biomesBlocklist.get(),
                firefly.habitatBiomes.get(),
                biome.mushroomSporeBiomes.get(),
                biome.pollenBiomes.get(),
                biome.sculkDustBiomes.get(),
                GEYSERS[0].spawnableBlocks.get(),
                GEYSERS[1].spawnableBlocks.get(),
                GEYSERS[2].spawnableBlocks.get(),
                ModConfigs.BLOCKS.redstoneDustEmittingBlocks.get(),
                ModConfigs.BLOCKS.glowstoneDustEmittingBlocks.get(),
                ModConfigs.BLOCKS.amethystSparkleEmittingBlocks.get(),
                level,
        };
        boolean dirty = false;
        // The loop stops at the first reference mismatch, which leaves dirty true.
        for (int i = 0; i < sequence.length && !(dirty |= sequence[i] != watched[i]); i++) {}
        Map<Predicate<BlockState>, BlockTickerProvider> registered = ModBlockTickers.REGISTERED_SPECIAL;
        // Entries are flattened as predicate then provider so a change to either, or to their
        // order, shows up in the Arrays.equals check.
        Object[] keys = new Object[registered.size() * 2];
        int k = 0;
        for (Map.Entry<Predicate<BlockState>, BlockTickerProvider> entry : registered.entrySet()) {
            keys[k++] = entry.getKey();
            keys[k++] = entry.getValue();
        }
        if (dirty || !Arrays.equals(keys, specialKeys)) {
            System.arraycopy(sequence, 0, watched, 0, sequence.length);
            specialKeys = keys;
            int specials = keys.length / 2;
            @SuppressWarnings("unchecked")
            Predicate<BlockState>[] tests = new Predicate[specials];
            BlockTickerProvider[] providers = new BlockTickerProvider[specials];
            for (int i = 0; i < specials; i++) {
                @SuppressWarnings("unchecked")
                Predicate<BlockState> test = (Predicate<BlockState>) keys[i * 2];
                tests[i] = test;
                providers[i] = (BlockTickerProvider) keys[i * 2 + 1];
            }
            specialTests = tests;
            specialProviders = providers;
            spawnable = (List<?>) sequence[0];
            blocklist = (List<?>) sequence[1];
            habitats = (List<?>) sequence[2];
            for (int i = 0; i < effectBiomes.length; i++) effectBiomes[i] = (List<?>) sequence[3 + i];
            for (int i = 0; i < GEYSERS.length; i++) geyserBlocks[i] = (List<?>) sequence[6 + i];
            // Plans, biome bits and fluid masks all derive from these lists and the special
            // arrays, so they are rebuilt lazily after any change.
            PLANS.clear();
            BIOMES.clear();
            FLUIDS.clear();
        }
        // Biome effects are gated on at least one effect list being non-empty.
        effects = !effectBiomes[0].isEmpty() || !effectBiomes[1].isEmpty() || !effectBiomes[2].isEmpty();
        onlyHabitat = firefly.onlyAllowInHabitatBiomes.get();
        // For example a value of 37000 leaves 13000, which is not night because the bounds are
        // strict, while 14000 is night.
        float timeOfDay = level.m_46468_() % 24000f;
        night = timeOfDay > 13000f && timeOfDay < 23000f;
        // Also decides whether nether-only geysers may spawn.
        nether = level.m_46472_().equals(Level.f_46429_);
        waterfalls = ModConfigs.ENVIRONMENT.waterfalls.waterfallsEnabled.get();
        for (int i = 0; i < geyserChance.length; i++) {
            // Scales the configured chance by 0.0001; geysers compares the seed-derived double
            // against it.
            geyserChance[i] = 0.0001 * GEYSERS[i].spawnChance.get();
        }
        // When this is false the firefly fields below keep their previous values, which run then
        // never reads.
        fireflies = fireflyGate(level, firefly);
        if (!fireflies) return;

        int habitatDensity = firefly.habitatBiomeDensity.get();
        int defaultDensity = firefly.defaultDensity.get();
        fireflyType = firefly.fireflyType.get();
        // The VANILLA type multiplies only the default spawn chance, by 170.
        int rate = fireflyType == FireflyConfigs.FireflyType.VANILLA ? 170 : 1;
        // For example habitat density 10 gives spawn 0.005 and sound 0.0001; default density 2
        // with VANILLA gives 0.008 * 2 * 170 = 2.72, so every default spawn roll succeeds.
        fireflyHabitatSpawnChance = 0.0005 * habitatDensity;
        fireflyDefaultSpawnChance = 0.008 * defaultDensity * rate;
        fireflyHabitatSoundChance = 0.00001 * habitatDensity;
        fireflyDefaultSoundChance = 0.0003 * defaultDensity;
        fireflyVolume = firefly.fireflySoundVolume.get().floatValue();
        fireflyAllowlist = firefly.biomesAllowlist.get();
    }

    private static boolean fireflyGate(Level level, FireflyConfigs firefly) {
        // Fireflies need the feature on and at least one of the habitat or spawnable lists
        // non-empty.
        if (!firefly.firefliesEnabled.get() || habitats.isEmpty() && spawnable.isEmpty()) return false;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // No local player, or a player with fewer than 200 ticks counted, disables fireflies for
        // the whole pass.
        if (player == null || player.f_19797_ < 200) return false;
        Optional<ResourceKey<DimensionType>> dim = level.m_204156_().m_203543_();
        // Dimensions without a key are treated like blocklisted ones.
        if (dim.isEmpty() || firefly.dimensionBlocklist.get().contains(dim.get().m_135782_())) return false;
        // The season check runs only when Serene Seasons is loaded, and a cold season outside the
        // ignored list disables fireflies.
        return !CompatHelper.IS_SERENE_SEANSONS_LOADED.get()
                || !SereneSeasonsCompat.isColdSeason(level, firefly.ignoredSeasons.get());
    }
}
