// Stand-in for Minecraft's Behavior: only the members this mod calls.
package net.minecraft.world.entity.ai.behavior;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

/** A behaviour that starts when its memories are there, ticks, and stops. */
public abstract class Behavior<E extends LivingEntity> implements BehaviorControl<E> {
    protected final Map<MemoryModuleType<?>, MemoryStatus> entryCondition;
    private final int minDuration;
    private final int maxDuration;
    private long endTimestamp;

    public Behavior(Map<MemoryModuleType<?>, MemoryStatus> entryCondition, int minDuration, int maxDuration) {
        this.entryCondition = entryCondition;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    @Override
    public final boolean tryStart(ServerLevel level, E owner, long gameTime) {
        if (!hasRequiredMemories(owner) || !checkExtraStartConditions(level, owner)) return false;
        endTimestamp = gameTime + minDuration + level.random.nextInt(maxDuration + 1 - minDuration);
        // The game's Behavior also marks itself running here and stopped when it stops, for the
        // brain to read; this stub keeps no such status.
        start(level, owner, gameTime);
        return true;
    }

    @Override
    public final void tickOrStop(ServerLevel level, E entity, long gameTime) {
        if (gameTime <= endTimestamp && canStillUse(level, entity, gameTime)) tick(level, entity, gameTime);
        else stop(level, entity, gameTime);
    }

    protected void start(ServerLevel level, E entity, long gameTime) {
    }

    protected void tick(ServerLevel level, E owner, long gameTime) {
    }

    protected void stop(ServerLevel level, E entity, long gameTime) {
    }

    protected boolean canStillUse(ServerLevel level, E entity, long gameTime) {
        return false;
    }

    protected boolean checkExtraStartConditions(ServerLevel level, E owner) {
        return true;
    }

    private boolean hasRequiredMemories(E owner) {
        for (Map.Entry<MemoryModuleType<?>, MemoryStatus> entry : entryCondition.entrySet())
            if (!owner.getBrain().checkMemory(entry.getKey(), entry.getValue())) return false;
        return true;
    }
}
