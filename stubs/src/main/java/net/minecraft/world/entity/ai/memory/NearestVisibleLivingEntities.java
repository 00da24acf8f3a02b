// Stand-in for Minecraft's NearestVisibleLivingEntities: only the members this mod calls.
package net.minecraft.world.entity.ai.memory;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;

/** The living entities a mob sees, nearest first. */
public class NearestVisibleLivingEntities {
    private final List<LivingEntity> nearbyEntities;

    public NearestVisibleLivingEntities(LivingEntity owner, List<LivingEntity> nearbyEntities) {
        this.nearbyEntities = nearbyEntities;
    }

    public Optional<LivingEntity> findClosest(Predicate<LivingEntity> predicate) {
        for (LivingEntity entity : nearbyEntities)
            if (predicate.test(entity)) return Optional.of(entity);
        return Optional.empty();
    }
}
