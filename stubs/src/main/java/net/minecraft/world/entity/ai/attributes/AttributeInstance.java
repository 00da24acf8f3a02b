// Stand-in for Minecraft's AttributeInstance: only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/** One entity's value of an attribute. */
public class AttributeInstance {
    private final Holder<Attribute> attribute;

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
    }

    public Holder<Attribute> getAttribute() {
        return attribute;
    }
}
