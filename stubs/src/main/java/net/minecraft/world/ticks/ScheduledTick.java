// Stand-in for Minecraft's ScheduledTick: only the members this mod calls.
package net.minecraft.world.ticks;

import net.minecraft.core.BlockPos;

/** A block or fluid tick due at a game time. */
public record ScheduledTick<T>(T type, BlockPos pos, long triggerTick) {
}
