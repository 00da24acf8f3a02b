// Stand-in for Mekanism's RadiationManager: only the members this mod calls.
package mekanism.common.lib.radiation;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import mekanism.api.Coord4D;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

/** Radiation sources by chunk and position, and the level they give at a place. */
public class RadiationManager {
    public static final double BASELINE = 1e-7D;

    private final Table<Long, Coord4D, Double> radiationTable = HashBasedTable.create();

    /** Adds a source of the magnitude at the place, or adds to the one there. */
    public void radiate(Coord4D coord, double magnitude) {
        long chunk = ChunkPos.asLong(coord.x >> 4, coord.z >> 4);
        Double there = radiationTable.get(chunk, coord);
        radiationTable.put(chunk, coord, there == null ? magnitude : there + magnitude);
    }

    public void clearSources() {
        radiationTable.clear();
    }

    public double getRadiationLevel(Entity entity) {
        return getRadiationLevelAndMaxMagnitude(entity).level();
    }

    public LevelAndMaxMagnitude getRadiationLevelAndMaxMagnitude(Entity entity) {
        return getRadiationLevelAndMaxMagnitude(new Coord4D(entity));
    }

    /** The baseline plus each source's magnitude over its squared distance (at least one), and the largest magnitude. */
    public LevelAndMaxMagnitude getRadiationLevelAndMaxMagnitude(Coord4D coord) {
        double level = BASELINE;
        double maxMagnitude = BASELINE;
        for (Table.Cell<Long, Coord4D, Double> source : radiationTable.cellSet()) {
            level += source.getValue() / Math.max(1.0D, source.getColumnKey().distanceSquared(coord));
            maxMagnitude = Math.max(maxMagnitude, source.getValue());
        }
        return new LevelAndMaxMagnitude(level, maxMagnitude);
    }

    public record LevelAndMaxMagnitude(double level, double maxMagnitude) {
    }
}
