// Stand-in for Minecraft's ServerLevelAccessor: only the members this mod calls.
package net.minecraft.world.level;

/** A level a mob is spawned into on the server, world generation included. */
public interface ServerLevelAccessor extends LevelAccessor {
}
