// Stand-in for Minecraft's ItemStack: only the members this mod calls.
package net.minecraft.world.item;

import net.neoforged.neoforge.common.ItemAbility;
import net.minecraft.core.component.DataComponentHolder;
import net.minecraft.core.component.DataComponentType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A stack of items. */
public class ItemStack implements DataComponentHolder {
    private Item item;

    public ItemStack() {
    }

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean canPerformAction(ItemAbility ability) {
        return false;
    }

    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    /** Sets the component, or takes it away when the value is null; returns the value it had. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    // Quark's own ItemStack mixin adds the captured-attributes field and its two methods.
    private Map<?, ?> capturedAttributes = new HashMap<>();

    public Map<?, ?> quark$getCapturedAttributes() {
        return capturedAttributes;
    }

    public void quark$capturePotionAttributes(List<?> attributes) {
    }

    public static final ItemStack EMPTY = new ItemStack(new Item());

    public boolean isEmpty() {
        return this == EMPTY || item == null;
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }
}
