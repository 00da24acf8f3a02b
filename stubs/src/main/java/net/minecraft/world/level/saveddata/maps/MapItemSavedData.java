// Stand-in for Minecraft's MapItemSavedData: only the members this mod calls.
package net.minecraft.world.level.saveddata.maps;

/** A map item's data. */
public class MapItemSavedData {
}
