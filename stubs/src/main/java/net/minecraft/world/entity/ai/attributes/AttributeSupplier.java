// Stand-in for Minecraft's AttributeSupplier: only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Set;

import net.minecraft.core.Holder;

/** The attributes an entity type has. */
public class AttributeSupplier {
    private final Set<Holder<Attribute>> instances;

    public AttributeSupplier(Set<Holder<Attribute>> instances) {
        this.instances = instances;
    }

    public AttributeInstance createInstance(Holder<Attribute> attribute) {
        return instances.contains(attribute) ? new AttributeInstance(attribute) : null;
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return instances.contains(attribute);
    }
}
