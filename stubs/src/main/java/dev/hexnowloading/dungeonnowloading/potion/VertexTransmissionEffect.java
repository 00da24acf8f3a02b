// Stand-in for Dungeon Now Loading's VertexTransmissionEffect: only the members this mod calls.
package dev.hexnowloading.dungeonnowloading.potion;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;

/** An effect that links entities by beams; its state is kept in static maps by entity id. */
public class VertexTransmissionEffect extends MobEffect {
    private static final HashMap<UUID, Object> entityVertexNodeMap = new HashMap<>();
    private static final HashMap<UUID, Integer> damageTickCountMap = new HashMap<>();
    private static final HashMap<UUID, Boolean> isReconnectionCaseMap = new HashMap<>();
    private static final HashMap<UUID, Boolean> isNoConnectionBeamDamageCaseMap = new HashMap<>();

    /** Drops the holder's node and damage count. */
    private void cleanup(LivingEntity holder) {
        entityVertexNodeMap.remove(holder.getUUID());
        damageTickCountMap.remove(holder.getUUID());
        isReconnectionCaseMap.remove(holder.getUUID());
    }
}
