// Stand-in for Minecraft's ServerLevelAccessor: only the members this mod calls.
package net.minecraft.world.level;

/** A level accessor on the server. */
public interface ServerLevelAccessor extends LevelAccessor {
}
