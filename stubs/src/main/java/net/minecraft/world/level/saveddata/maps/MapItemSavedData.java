// Stand-in for Minecraft's MapItemSavedData: only the members this mod calls.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.world.level.BlockGetter;

/** A map item's data. */
public class MapItemSavedData {
    /** Looks for banners at the block the map was used on. */
    public void checkBanners(BlockGetter level, int x, int z) {
    }
}
