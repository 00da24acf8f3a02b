// Stand-in for Mekanism's RadiationManager: only the members this mod calls.
package mekanism.common.lib.radiation;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import mekanism.api.Coord4D;

import net.minecraft.world.entity.Entity;

/** Radiation sources by chunk and position, and the level they give at a place. */
public class RadiationManager {
    public static final double BASELINE = 1e-7D;

    private final Table<Object, Object, Object> radiationTable = HashBasedTable.create();

    public double getRadiationLevel(Entity entity) {
        return getRadiationLevelAndMaxMagnitude(entity).level();
    }

    public LevelAndMaxMagnitude getRadiationLevelAndMaxMagnitude(Entity entity) {
        return getRadiationLevelAndMaxMagnitude(new Coord4D());
    }

    /** The stand-in's table holds no sources, so every place has the baseline. */
    public LevelAndMaxMagnitude getRadiationLevelAndMaxMagnitude(Coord4D coord) {
        return new LevelAndMaxMagnitude(BASELINE, BASELINE);
    }

    public record LevelAndMaxMagnitude(double level, double maxMagnitude) {
    }
}
