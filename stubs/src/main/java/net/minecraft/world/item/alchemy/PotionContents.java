// Stand-in for Minecraft's PotionContents: only the members this mod calls.
package net.minecraft.world.item.alchemy;

/** The potion and effects an item carries. */
public class PotionContents {
    public static final PotionContents EMPTY = new PotionContents();
}
