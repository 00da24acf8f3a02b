// Stand-in for Minecraft's LevelAccessor: only the members this mod calls.
package net.minecraft.world.level;

/** A level as world generation and events see it. */
public interface LevelAccessor extends LevelReader {
    boolean isClientSide();
}
