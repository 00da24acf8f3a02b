// Stand-in for Minecraft's AttributeInstance: only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/** One entity's value of an attribute. */
public class AttributeInstance {
    public AttributeInstance(Holder<Attribute> attribute) {
    }
}
