// Stand-in for Minecraft's LivingEntity: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.item.ItemStack;

/** An entity that lives: mobs and players. */
public class LivingEntity extends Entity {
    public LivingEntity(Level level) {
        super(level);
    }

    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }
}
