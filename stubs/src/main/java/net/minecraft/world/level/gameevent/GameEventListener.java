// Stand-in for Minecraft's GameEventListener: only the members this mod calls.
package net.minecraft.world.level.gameevent;

/** Something that hears game events near it. */
public interface GameEventListener {
}
