// Stand-in for Minecraft's DimensionDataStorage: only the members this mod calls.
package net.minecraft.world.level.storage;

/** The saved data of one level. */
public class DimensionDataStorage {
}
