// Stand-in for Minecraft's ChunkGeneratorStructureState: only the members this mod calls.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

/** Where a chunk generator places its structures. */
public class ChunkGeneratorStructureState {
    private final List<Holder<StructureSet>> possibleStructureSets;
    private final long concentricRingsSeed;
    private final Map<ConcentricRingsStructurePlacement, CompletableFuture<List<ChunkPos>>> ringPositions = new HashMap<>();
    private boolean hasGeneratedPositions;

    public ChunkGeneratorStructureState(long concentricRingsSeed, List<Holder<StructureSet>> possibleStructureSets) {
        this.concentricRingsSeed = concentricRingsSeed;
        this.possibleStructureSets = possibleStructureSets;
    }

    public List<ChunkPos> getRingPositionsFor(ConcentricRingsStructurePlacement placement) {
        ensureStructuresGenerated();
        CompletableFuture<List<ChunkPos>> positions = ringPositions.get(placement);
        return positions != null ? positions.join() : null;
    }

    public synchronized void ensureStructuresGenerated() {
        if (hasGeneratedPositions) return;
        // Only ring placements are recorded in this stub; Minecraft's version of this pass also
        // maps each structure to the placements of the sets that list it.
        for (Holder<StructureSet> set : possibleStructureSets)
            if (set.value().placement() instanceof ConcentricRingsStructurePlacement rings)
                ringPositions.put(rings, generateRingPositions(set, rings));
        hasGeneratedPositions = true;
    }

    /**
     * The rings' positions, each moved by the biome search to a preferred biome up to 7 chunks
     * away (here a random spot of that square, from the position's own forked random).
     */
    private CompletableFuture<List<ChunkPos>> generateRingPositions(Holder<StructureSet> set, ConcentricRingsStructurePlacement placement) {
        if (placement.count() == 0) return CompletableFuture.completedFuture(List.of());
        int distance = placement.distance();
        int count = placement.count();
        List<CompletableFuture<ChunkPos>> positions = new ArrayList<>(count);
        int spread = placement.spread();
        RandomSource random = RandomSource.create();
        random.setSeed(concentricRingsSeed);
        double angle = random.nextDouble() * Math.PI * 2.0;
        int ring = 0;
        int inRing = 0;
        for (int index = 0; index < count; index++) {
            double radius = 4 * distance + distance * ring * 6 + (random.nextDouble() - 0.5) * distance * 2.5;
            int x = (int) Math.round(Math.cos(angle) * radius);
            int z = (int) Math.round(Math.sin(angle) * radius);
            RandomSource search = random.fork();
            positions.add(CompletableFuture.supplyAsync(() -> new ChunkPos(x + search.nextInt(15) - 7, z + search.nextInt(15) - 7), Util.backgroundExecutor()));
            angle += Math.PI * 2.0 / spread;
            if (++inRing == spread) {
                ring++;
                inRing = 0;
                spread += 2 * spread / (ring + 1);
                spread = Math.min(spread, count - index);
                angle += random.nextDouble() * Math.PI * 2.0;
            }
        }
        return Util.sequence(positions);
    }
}
