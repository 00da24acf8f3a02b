// Stand-in for Minecraft's Enchantment: only the members this mod calls.
package net.minecraft.world.item.enchantment;

/** An enchantment. */
public class Enchantment {
}
