// Stand-in for Minecraft's Attribute: only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

/** A living entity's attribute, such as max health. */
public class Attribute {
}
