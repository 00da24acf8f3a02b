// Stand-in for Minecraft's SmeltingRecipe: only the members this mod calls.
package net.minecraft.world.item.crafting;

/** A furnace recipe. */
public class SmeltingRecipe {
}
