/*
 * Decides whether moss or cracks want to spread onto a block, and whether a block-area growth
 * condition holds, using only primitive state. moss and crack read their config and pass it to
 * wanted, which replays a java.util.Random-style sequence from the position seed to shuffle the
 * six faces, roll their susceptibilities and classify each neighbour through effect. area uses a
 * per-thread AreaScratch, whose shuffle copies a cached, distance-ordered template built by
 * template and permutes it with the same generator; area then walks the offsets, counting matching
 * blocks and testing its rules. The per-thread scratch is reused across calls, so its order buffer
 * and cursor carry no meaning from one call to the next.
 */
package com.wellevo.collections_of_optimizations.core;

import com.ordana.immersive_weathering.blocks.cracked.Crackable;
import com.ordana.immersive_weathering.blocks.mossy.Mossable;
import com.ordana.immersive_weathering.configs.CommonConfigs;
import com.ordana.immersive_weathering.data.block_growths.growths.ConfigurableBlockGrowth;
import com.ordana.immersive_weathering.reg.ModTags;
import com.ordana.immersive_weathering.util.PatchSpreader;
import com.ordana.immersive_weathering.util.Weatherable;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import net.minecraft.world.level.material.FluidState;

/**
 * Allocation-free replacements for Immersive Weathering's moss/crack spread checks and its
 * block-area growth condition.
 *
 * <p>The per-position direction choice and the area scan order are derived from the position
 * seed with an inlined java.util.Random style generator, so no lists or boxed values are created.
 */
public final class ImmersiveWeatheringSpread {
    /**
     * MULTIPLIER and MASK are java.util.Random's LCG constants; the mask keeps the seed to 48
     * bits.
     */
    private static final long MULTIPLIER = 0x5DEECE66DL;
    private static final long MASK = 0xFFFFFFFFFFFFL;
    /**
     * Results of effect for one neighbour: PREVENT vetoes spreading, and ALWAYS also waives the
     * air requirement.
     */
    private static final int NONE = 0;
    private static final int WEATHER = 1;
    private static final int PREVENT = 2;
    private static final int ALWAYS = 3;
    /**
     * Face susceptibilities are stored two bits each in wanted's packed word. LOW never reaches
     * the tag or recursion checks in effect.
     */
    private static final int LOW = 1;
    private static final int MEDIUM = 2;
    private static final int HIGH = 3;
    /** The identity permutation: slot i holds the value i in bits 3i..3i+2. */
    private static final int IDENTITY = 181896;

    private static final Direction[] DIRECTIONS = Direction.values();
    private static final BlockState VOID_AIR = Blocks.f_50626_.m_49966_();
    private static final BlockState AIR = Blocks.f_50016_.m_49966_();
    /**
     * Bounds each biased offset to at most 512 + 16, so it fits its 10-bit field.
     */
    private static final int MAX_RADIUS = 16;
    /** Each axis offset is biased by this and packed into 10 bits. */
    private static final int OFFSET_BIAS = 1 << 9;

    /**
     * Each thread gets its own buffers and template cache, so scans on different threads never
     * share the order array.
     */
    private static final ThreadLocal<AreaScratch> AREA = ThreadLocal.withInitial(AreaScratch::new);

    private ImmersiveWeatheringSpread() {}

    /** Scrambles a seed the way java.util.Random does when seeded. */
    public static long scramble(long seed) {
        return (seed ^ MULTIPLIER) & MASK;
    }

    /** Advances the java.util.Random style linear congruential seed by one step. */
    public static long step(long seed) {
        // Callers take bits by shifting the 48-bit result; for example, seed >>> 17 gives the
        // 31-bit value that Random.next(31) would return.
        return seed * MULTIPLIER + 11L & MASK;
    }

    /** nextFloat's derivation: the top 24 bits scaled by 2^-24. */
    public static float toFloat(long seed) {
        // Shifting the 48-bit seed by 24 leaves 24 bits, so the result lies in [0, 1).
        return (int) (seed >>> 24) / 16777216.0F;
    }

    /** Whether moss wants to spread onto the block at pos. */
    public static boolean moss(boolean hasTicked, BlockPos pos, Level level, int maxRecursion) {
        return wanted(false, hasTicked, pos, level, maxRecursion, CommonConfigs.MOSS_INTERESTS_FOR_FACE.get(),
            CommonConfigs.MOSS_PATCHINESS.get(), CommonConfigs.MOSS_IMMUNE_CHANCE.get(),
            CommonConfigs.MOSS_NEEDS_AIR.get());
    }

    /** Whether cracks want to spread onto the block at pos. */
    public static boolean crack(boolean hasTicked, BlockPos pos, Level level, int maxRecursion) {
        return wanted(true, hasTicked, pos, level, maxRecursion,
            CommonConfigs.CRACK_INTERESTS_FOR_FACE.get(), CommonConfigs.CRACK_PATCHINESS.get(),
            CommonConfigs.CRACK_IMMUNE_CHANCE.get(), CommonConfigs.CRACK_NEEDS_AIR.get());
    }

    /**
     * crack selects the crack tags and sources in effect; otherwise the moss rules apply. Returns
     * false on an immunity roll, on a PREVENT neighbour, or when needsAir holds and no air face is
     * found. Otherwise it returns true exactly when some neighbour gave WEATHER or ALWAYS.
     */
    private static boolean wanted(boolean crack, boolean hasTicked, BlockPos pos,
        Level level, int maxRecursion, double directionChance, double highChance, double immuneChance,
        boolean needsAir) {
        // The seed is consumed in a fixed order: the direction count, five shuffle draws (plus any
        // rejection redraws), one roll per wanted face, then the immunity roll when hasTicked.
        // Moving or adding a step call changes every later roll for every position.
        long seed = scramble(Mth.m_14057_(pos));
        seed = step(seed);
        int wantedDirs = directionCount(toFloat(seed), (float) directionChance);
        // Shuffle the six directions, starting from their declared order.
        int perm = IDENTITY;
        for (int i = 6; i > 1; i--) {
            seed = step(seed);
            // Takes the top 31 bits of the 48-bit seed, as Random.next(31) does; the branch below
            // then acts as Random.nextInt(i).
            int pick = (int) (seed >>> 17);
            int mask = i - 1;
            // Powers of two (here i = 4 or 2) scale instead of taking a remainder: for i = 4, pick
            // = 4 * r >> 31 lies in 0..3.
            if ((i & mask) == 0) {
                pick = (int) ((long) i * pick >> 31);
            } else {
                // Rejection loop: draw - draw % i + mask overflows to a negative value only for
                // draws in the incomplete top band, which would bias the remainder, so those draws
                // are replaced with fresh ones.
                for (int draw = pick; draw - (pick = draw % i) + mask < 0;) {
                    seed = step(seed);
                    draw = (int) (seed >>> 17);
                }
            }
            // Swaps the 3-bit values in slots i-1 and pick, as a list shuffle swaps elements i-1
            // and pick; when pick equals i-1 the word is unchanged.
            int fromSlot = perm >>> (3 * (i - 1)) & 7;
            int toSlot = perm >>> (3 * pick) & 7;
            perm = perm & ~(7 << (3 * (i - 1))) & ~(7 << (3 * pick))
                | toSlot << (3 * (i - 1)) | fromSlot << (3 * pick);
        }
        // Bits 2d..2d+1 hold the susceptibility of face d.
        int packed = 0;
        // Slots are in shuffled order: the first wantedDirs slots get a HIGH or MEDIUM roll and
        // the rest get LOW. Slot values stay below 6, so the 2-bit fields occupy bits 0..11.
        for (int i = 0; i < 6; i++) {
            int susceptibility;
            if (i < wantedDirs) {
                seed = step(seed);
                susceptibility = (toFloat(seed) < highChance) ? HIGH : MEDIUM;
            } else {
                susceptibility = LOW;
            }
            // Indexes by the face the slot holds. For example, if slot 0 holds face 4, its roll
            // lands in bits 8..9, which the neighbour loop later reads for DIRECTIONS[4].
            packed |= susceptibility << (2 * (perm >>> (3 * i) & 7));
        }
        // The immunity roll is drawn only after all face rolls, so it does not shift the
        // susceptibilities.
        if (hasTicked) {
            seed = step(seed);
            if (toFloat(seed) < immuneChance) {
                return false;
            }
        }
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        boolean hasAir = false;
        boolean any = false;
        boolean always = false;
        for (int d = 0; d < 6; d++) {
            cursor.m_122159_(pos, DIRECTIONS[d]);
            BlockState state = level.m_8055_(cursor);
            // Once hasAir becomes true, later neighbours skip this test.
            if (needsAir && !hasAir) {
                hasAir = !state.m_60796_(level, pos);
            }
            int effect = effect(crack, packed >>> (2 * d) & 3, state, level, cursor, maxRecursion);
            // A veto ends the scan at once, even if an earlier face already gave WEATHER or
            // ALWAYS.
            if (effect == PREVENT) {
                return false;
            }
            if (effect != NONE) {
                any = true;
                if (effect == ALWAYS) {
                    always = true;
                }
            }
        }
        // An ALWAYS neighbour lifts the air requirement.
        if (needsAir && !always && !hasAir) {
            return false;
        }
        return any;
    }

    /** How many of the six faces to consider for the given roll and chance. */
    private static int directionCount(float roll, float chance) {
        // Returns the first x from 0 to 6 whose polynomial value exceeds the roll, or 0 when none
        // does.
        for (int x = 0; x <= 6; x++) {
            float value = -0.023809524F * (x * (12F * chance - 2 * chance - 12 + 1)
                    + x * x * (1 - 2 * chance) + (2 * chance * 6 - 12));
            if (roll < value) {
                return x;
            }
        }
        return 0;
    }

    /** Classifies one neighbour as NONE, WEATHER, PREVENT or ALWAYS. */
    private static int effect(boolean crack, int susceptibility, BlockState state, Level level,
        BlockPos.MutableBlockPos cursor, int maxRecursion) {
        // A tag match needs MEDIUM or HIGH, so LOW faces skip straight to the source checks.
        if (susceptibility >= MEDIUM && (crack ? state.m_204336_(ModTags.CRACKED)
            : state.m_204336_(ModTags.MOSSY))) {
            return WEATHER;
        }
        // Only HIGH faces recurse, asking the neighbour's own spreader whether it would weather.
        // Each hop passes maxRecursion - 1, so a value of 0 stops recursion here.
        if (susceptibility == HIGH && maxRecursion > 0
            && state.m_60734_() instanceof Weatherable weatherable && weatherable.isWeathering(state)) {
            PatchSpreader<?> spreader = crack
                ? weatherable.getPatchSpreader(Crackable.CrackLevel.class).orElse(null)
                : weatherable.getPatchSpreader(Mossable.MossLevel.class).orElse(null);
            if (spreader != null && spreader.getWantedWeatheringState(false, cursor.m_7949_(), level, maxRecursion - 1)) {
                return WEATHER;
            }
        }
        // The source checks run whatever the susceptibility, so even a LOW face can return ALWAYS
        // or PREVENT.
        FluidState fluid = state.m_60819_();
        if (crack) {
            return (fluid.m_205070_(FluidTags.f_13132_) || state.m_60734_() instanceof FireBlock
                || state.m_204336_(ModTags.CRACK_SOURCE)) ? ALWAYS : NONE;
        }
        // For moss this fluid tag vetoes spreading, while for cracks the same tag is a source.
        if (fluid.m_205070_(FluidTags.f_13132_)) {
            return PREVENT;
        }
        return (state.m_204336_(ModTags.MOSS_SOURCE) || fluid.m_205070_(FluidTags.f_13131_)) ? ALWAYS : NONE;
    }

    /** Whether the radii can be handled by the packed offset templates. */
    public static boolean fits(int rx, int ry, int rz) {
        // With radii in 0..16 every offset packs into 10 bits, and the largest box has 33 × 33 ×
        // 33 = 35937 offsets.
        return rx >= 0 && ry >= 0 && rz >= 0
            && rx <= MAX_RADIUS && ry <= MAX_RADIUS && rz <= MAX_RADIUS;
    }

    /** Allocation-free evaluation of the block-area growth condition around originalPos. */
    public static boolean area(BlockPos originalPos, Level level, ConfigurableBlockGrowth config,
        int rx, int ry, int rz, int requiredAmount, Optional<Integer> yOffset,
        Optional<RuleTest> mustHave, Optional<RuleTest> mustNotHave, Optional<HolderSet<Block>> included) {
        // yOffset moves the scan centre; the seed, the shuffle and all offsets use the moved
        // position.
        BlockPos pos = yOffset.isPresent() ? originalPos.m_6630_(yOffset.get()) : originalPos;
        AreaScratch scratch = AREA.get();
        long posSeed = Mth.m_14057_(pos);
        // The order array may be longer than size, left over from an earlier larger box, so only
        // its first size entries are read.
        int size = scratch.shuffle(rx, ry, rz, posSeed);
        int[] order = scratch.order;
        LegacyRandomSource random = scratch.random;
        // Reseeding with the position seed gives the RuleTests the same random sequence each time
        // this position is scanned.
        random.m_188584_(posSeed);
        RuleTest have = mustHave.orElse(null);
        RuleTest notHave = mustNotHave.orElse(null);
        HolderSet<Block> extra = included.orElse(null);
        Set<Block> possible = config.getPossibleBlocks();
        // With no mustHave rule, the requirement counts as met from the start.
        boolean hasRequirement = have == null;
        boolean server = level instanceof ServerLevel && !level.m_46659_();
        BlockPos.MutableBlockPos cursor = scratch.cursor;
        int px = pos.m_123341_();
        int py = pos.m_123342_();
        int pz = pos.m_123343_();
        LevelChunk chunk = null;
        int chunkX = 0;
        int chunkZ = 0;
        LevelChunkSection section = null;
        int sectionKey = Integer.MIN_VALUE;
        int count = 0;
        for (int i = 0; i < size; i++) {
            int offset = order[i];
            // Unpacks the 10-bit fields and removes the bias; for example, a field of 496 gives an
            // offset of -16.
            int x = px + (offset >>> 20) - OFFSET_BIAS;
            int y = py + (offset >>> 10 & 0x3FF) - OFFSET_BIAS;
            int z = pz + (offset & 0x3FF) - OFFSET_BIAS;
            cursor.m_122178_(x, y, z);
            BlockState state;
            if (!server) {
                state = level.m_8055_(cursor);
            } else if (level.m_151562_(y)) {
                // Outside the build height.
                state = VOID_AIR;
            } else {
                // Read straight from the chunk section, caching the last chunk and section.
                int cx = x >> 4;
                int cz = z >> 4;
                // Offsets arrive in shuffled order, so consecutive positions do not always share a
                // chunk. Reloading the chunk also invalidates the cached section.
                if (chunk == null || cx != chunkX || cz != chunkZ) {
                    chunk = level.m_6325_(cx, cz);
                    chunkX = cx;
                    chunkZ = cz;
                    sectionKey = Integer.MIN_VALUE;
                }
                int index = chunk.m_151564_(y);
                if (index != sectionKey) {
                    sectionKey = index;
                    LevelChunkSection[] sections = chunk.m_7103_();
                    // A section whose index falls outside the array, or for which m_188008_ holds,
                    // is read as AIR.
                    section = (index < 0 || index >= sections.length || sections[index].m_188008_())
                        ? null : sections[index];
                }
                // x >> 4 and x & 15 split a coordinate into chunk and local parts, negatives
                // included; for example, x = -1 gives chunk -1 and local 15.
                state = (section == null) ? AIR : section.m_62982_(x & 15, y & 15, z & 15);
            }
            if (possible.contains(state.m_60734_())
                || (extra != null && state.m_204341_(extra))) {
                count++;
            }
            // While mustHave is unmet, each block is tested against it first. Only blocks that do
            // not satisfy it are tested against mustNotHave, which ends the scan with false on a
            // match. A requiredAmount of -1 returns true on the first mustHave match.
            if (!hasRequirement && have.m_213865_(state, random)) {
                hasRequirement = true;
                if (requiredAmount == -1) {
                    return hasRequirement;
                }
            } else if (notHave != null && notHave.m_213865_(state, random)) {
                return false;
            }
            // Reaching requiredAmount matching blocks ends the scan with false, before any later
            // blocks are tested.
            if (count >= requiredAmount) {
                return false;
            }
        }
        // The scan finished without a veto and without reaching the count, so the result is
        // whether mustHave was met.
        return hasRequirement;
    }

    /** Per-thread reusable state for area scans: cached offset templates and the shuffle buffer. */
    private static final class AreaScratch {
        /**
         * Templates are keyed by packed radii and kept for the thread's lifetime.
         */
        private final Int2ObjectOpenHashMap<int[]> templates = new Int2ObjectOpenHashMap<>();
        /** One generator, reseeded per call. */
        private final LegacyRandomSource random = new LegacyRandomSource(0L);
        private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        /**
         * The buffer only grows, so it is reused for any box no larger than the biggest seen.
         */
        private int[] order = new int[0];
        /** The most recently used size and its template, checked before the map. */
        private int lastKey = -1;
        private int[] lastTemplate;

        /** Copies this size's offsets into the order buffer and shuffles them, returning the element count. */
        int shuffle(int rx, int ry, int rz, long posSeed) {
            // Radii up to 16 fit the 10-bit fields, so distinct radius triples give distinct keys.
            // The initial -1 matches none of them, which forces a map lookup on first use.
            int key = rx | ry << 10 | rz << 20;
            int[] template = lastTemplate;
            if (key != lastKey) {
                template = templates.get(key);
                if (template == null) {
                    template = template(rx, ry, rz);
                    templates.put(key, template);
                }
                lastKey = key;
                lastTemplate = template;
            }
            int size = template.length;
            if (order.length < size) {
                order = new int[size];
            }
            int[] order = this.order;
            System.arraycopy(template, 0, order, 0, size);
            // Uses the same nextInt-style shuffle as the face shuffle in wanted, seeded from the
            // same position seed, so area's scan order is a fixed function of position and radii.
            long seed = scramble(posSeed);
            for (int i = size; i > 1; i--) {
                seed = step(seed);
                int pick = (int) (seed >>> 17);
                int mask = i - 1;
                if ((i & mask) == 0) {
                    pick = (int) ((long) i * pick >> 31);
                } else {
                    for (int draw = pick; draw - (pick = draw % i) + mask < 0;) {
                        seed = step(seed);
                        draw = (int) (seed >>> 17);
                    }
                }
                int value = order[mask];
                order[mask] = order[pick];
                order[pick] = value;
            }
            return size;
        }
    }

    /** Builds every packed offset of the box, ordered by increasing Manhattan distance from the centre. */
    private static int[] template(int rx, int ry, int rz) {
        // One slot per block of the box: for radii 1, 1, 1 that is 27.
        int[] values = new int[(2 * rx + 1) * (2 * ry + 1) * (2 * rz + 1)];
        int cursor = 0;
        int total = rx + ry + rz;
        // Depth is the Manhattan distance: x and y are chosen within it and z takes the remainder,
        // so each depth lists each of its points once, with +z and -z as a pair.
        for (int depth = 0; depth <= total; depth++) {
            int maxX = Math.min(rx, depth);
            for (int x = -maxX; x <= maxX; x++) {
                int maxY = Math.min(ry, depth - Math.abs(x));
                for (int y = -maxY; y <= maxY; y++) {
                    int z = depth - Math.abs(x) - Math.abs(y);
                    // A z larger than rz lies outside the box, even though it is at this depth.
                    if (z > rz) {
                        continue;
                    }
                    values[cursor++] = pack(x, y, z);
                    if (z != 0) {
                        values[cursor++] = pack(x, y, -z);
                    }
                }
            }
        }
        // Every box point has exactly one depth, so a mismatch means the enumeration missed or
        // repeated a point. For radii 1, 1, 1, depths 0 to 3 give 1 + 6 + 12 + 8 = 27.
        if (cursor != values.length) {
            throw new IllegalStateException(
                "Area template " + rx + "x" + ry + "x" + rz + " filled " + cursor + " of " + values.length);
        }
        return values;
    }

    private static int pack(int x, int y, int z) {
        // + binds tighter than <<, so each axis is biased before shifting; pack(0, 0, 0) puts 512
        // in all three fields.
        return x + OFFSET_BIAS << 20 | y + OFFSET_BIAS << 10 | z + OFFSET_BIAS;
    }
}
