// Stand-in for Alex's Mobs' EntityRhinoceros: only the members this mod calls.
package com.github.alexthe666.alexsmobs.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MoveThroughVillageGoal;
import net.minecraft.world.level.Level;

/** A rhinoceros, which trusts some players. */
public class EntityRhinoceros extends PathfinderMob {
    private final List<UUID> trusted = new ArrayList<>();

    public EntityRhinoceros(Level level) {
        super(level);
    }

    public void addTrustedUUID(UUID uuid) {
        trusted.add(uuid);
    }

    private List<UUID> getTrustedUUIDs() {
        return trusted;
    }

    /** Strolls through villages. */
    class StrollGoal extends MoveThroughVillageGoal {
        StrollGoal(PathfinderMob mob) {
            super(mob, 1.0D, false, 10, () -> false);
        }

        /** A rhinoceros that rides something does not stroll. */
        @Override
        public boolean canUse() {
            return !mob.isPassenger() && super.canUse();
        }
    }
}
