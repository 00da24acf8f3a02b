package com.wellevo.collections_of_optimizations.core;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementContext;

/**
 * Biome decisions for {@code PlacedFeature}s, answered from per-section biome masks of a {@link WorldGenRegion}.
 *
 * <p>Each biome seen gets a bit index. A section's mask holds the bits of the biomes in its palette, and each feature
 * caches the bits of the biomes whose generation settings include it. If every biome near the position allows the
 * feature the answer is {@link #YES}, if none does it is {@link #NO}, otherwise {@link #UNKNOWN}.
 *
 * <p>Only the exact WorldGenRegion class is handled, and only while the 3x3 chunks around its center are present with
 * a full set of sections; otherwise {@link #decide} returns {@link #UNKNOWN}. All state is per thread.
 */
public final class FeatureBiomes {
    public static final int UNKNOWN = -1;
    public static final int NO = 0;
    public static final int YES = 1;

    /** The presence mask and the allowed mask are both {@code long}s. */
    private static final int MAX_BIOMES = 64;

    /**
     * Per thread so worldgen threads never share masks or biome ids.
     */
    private static final ThreadLocal<FeatureBiomes> LOCAL = ThreadLocal.withInitial(FeatureBiomes::new);

    /** id -> biome holder. */
    private final List<Holder<Biome>> biomes = new ArrayList<>();
    /** Biomes allowed for each placed feature, keyed by object identity. */
    private final Reference2ObjectOpenHashMap<PlacedFeature, Allowed> allowed = new Reference2ObjectOpenHashMap<>();
    /** Per 3x3 column, per section: presence mask; 0 = not yet computed. */
    private final long[][] present = new long[9][];

    /**
     * Weak so a finished region can be collected; a different region, by identity, triggers enter.
     */
    private WeakReference<WorldGenRegion> region = new WeakReference<>(null);
    private ChunkGenerator generator;
    /** Whether the current region can be answered from the masks. */
    private boolean usable;
    private int centerX;
    private int centerZ;
    /** Quart Y range of the region, used to clamp positions outside it. */
    private int minQuart;
    private int maxQuart;
    private int minSection;

    private FeatureBiomes() {}

    /**
     * @return {@link #YES}/{@link #NO} for a {@code PlacedFeature} context inside a complete 3x3 patch of generated
     *     columns, else {@link #UNKNOWN}.
     */
    public static int decide(PlacementContext context, BlockPos pos) {
        WorldGenLevel level = context.m_191831_();
        PlacedFeature feature = context.m_191832_().orElse(null);
        // only the exact WorldGenRegion class is handled
        if (feature == null || level.getClass() != WorldGenRegion.class) return UNKNOWN;

        FeatureBiomes self = LOCAL.get();
        WorldGenRegion region = (WorldGenRegion) level;
        if (self.region.get() != region || self.generator != context.m_191833_()) {
            self.enter(region, context.m_191833_());
        }
        return self.usable ? self.decide(region, feature, pos) : UNKNOWN;
    }

    private void enter(WorldGenRegion region, ChunkGenerator generator) {
        this.region = new WeakReference<>(region);
        // reset the biome ids when the generator changes or too many have accumulated
        if (this.generator != generator || biomes.size() > 32) {
            biomes.clear(); allowed.clear();
        }
        this.generator = generator;
        // Stays false if any of the 3x3 chunks is missing, making every decision for this region
        // UNKNOWN.
        this.usable = false;

        ChunkPos center = region.m_143488_();
        centerX = center.f_45578_;
        centerZ = center.f_45579_;
        minQuart = QuartPos.m_175400_(region.m_141937_());
        // With min Y -64 and height 384, minQuart is -16 and maxQuart is -16 + 96 - 1 = 79.
        maxQuart = minQuart + QuartPos.m_175400_(region.m_141928_()) - 1;
        minSection = region.m_151560_();
        int sections = region.m_151559_();
        for (int i = 0; i < 9; i++) {
            // Index i is x-major: x = center + i/3 - 1, z = center + i%3 - 1, matching present[x *
            // 3 + z].
            int x = this.centerX + i / 3 - 1;
            int z = this.centerZ + i % 3 - 1;
            // every chunk of the 3x3 must be present with a full set of sections
            if (!region.m_7232_(x, z) || region.m_6325_(x, z).m_7103_().length != sections) return;
            // Reused arrays are zeroed because 0 means not computed yet.
            if (this.present[i] == null || this.present[i].length != sections) this.present[i] = new long[sections];
            else Arrays.fill(this.present[i], 0L);
        }
        this.usable = true;
    }

    private int decide(WorldGenRegion region, PlacedFeature feature, BlockPos pos) {
        // Taking the quart of pos - 2 and the next one gives the two nearest quarts; x = 5 gives
        // quarts 0 and 1, blocks 0 to 7.
        int quartX = QuartPos.m_175400_(pos.m_123341_() - 2);
        int quartY = QuartPos.m_175400_(pos.m_123342_() - 2);
        int quartZ = QuartPos.m_175400_(pos.m_123343_() - 2);

        // the sampled quarts must lie within the 3x3 chunks around the center
        int x0 = QuartPos.m_175406_(quartX) - centerX + 1;
        int x1 = QuartPos.m_175406_(quartX + 1) - centerX + 1;
        int z0 = QuartPos.m_175406_(quartZ) - centerZ + 1;
        int z1 = QuartPos.m_175406_(quartZ + 1) - centerZ + 1;
        // Relative chunk indices must stay in 0..2; with centerX 10, quartX 36 is chunk 9, so x0
        // is 0.
        if (x0 < 0 || x1 > 2 || z0 < 0 || z1 > 2) return UNKNOWN;

        // Y is clamped rather than rejected, so positions above or below the region use its top or
        // bottom section.
        int y0 = QuartPos.m_175406_(Mth.m_14045_(quartY, minQuart, maxQuart)) - minSection;
        int y1 = QuartPos.m_175406_(Mth.m_14045_(quartY + 1, minQuart, maxQuart)) - minSection;

        // union of the biomes present in every section the sampled quarts touch
        long mask = 0;
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                for (int y = y0; y <= y1; y++) {
                    mask |= present(region, x, z, y);
                }
            }
        }
        // A collector may clear usable mid-scan; the mask is then incomplete, and the region stays
        // unusable until the next enter.
        if (!usable) return UNKNOWN; // more distinct biomes than fit in a mask

        long allow = allowed(feature);
        // YES also covers an empty mask, since no present biome is disallowed.
        if ((mask & ~allow) == 0) return YES;
        // a mix of allowed and disallowed biomes cannot be decided here
        return (mask & allow) == 0 ? NO : UNKNOWN;
    }

    /** Biome mask of one section of one of the 3x3 chunks, computed on first use. */
    private long present(WorldGenRegion region, int x, int z, int section) {
        long[] masks = present[x * 3 + z];
        long mask = masks[section];
        // A section whose palette yields no biomes stays 0 and is recomputed on every use.
        if (mask == 0) {
            ChunkAccess chunk = region.m_6325_(centerX + x - 1, centerZ + z - 1);
            var collector = new Collector();
            chunk.m_183278_(section).m_187996_().m_196879_(collector);
            mask = collector.mask;
            masks[section] = mask;
        }
        return mask;
    }

    /** Bit {@code i} iff biome {@code i}'s generation settings include the feature. */
    private long allowed(PlacedFeature feature) {
        Allowed entry = allowed.get(feature);
        // Keyed by identity, so equal but distinct feature objects get separate entries.
        if (entry == null) allowed.put(feature, entry = new Allowed());
        // extend the entry to biomes registered since it was last computed
        while (entry.known < biomes.size()) {
            // Bit index equals the biome id because ids are appended in order and only cleared
            // together with this map.
            if (generator.m_223131_(biomes.get(entry.known)).m_186658_(feature)) entry.mask |= 1L << entry.known;
            entry.known++;
        }
        return entry.mask;
    }

    /** Collects a section's biomes as bits; more than {@link #MAX_BIOMES} distinct biomes makes the region unusable. */
    private final class Collector implements Consumer<Holder<Biome>> {
        private long mask;

        @Override
        public void accept(Holder<Biome> biome) {
            // A linear equals scan, over at most 64 entries.
            int index = biomes.indexOf(biome);
            if (index < 0) {
                index = biomes.size();
                // The 65th distinct biome disables the region, since 1L << 64 would wrap around to
                // bit 0.
                if (index >= MAX_BIOMES) { usable = false; return; }
                biomes.add(biome);
            }
            mask |= 1L << index;
        }
    }

    private static final class Allowed { private long mask; private int known; }
}
