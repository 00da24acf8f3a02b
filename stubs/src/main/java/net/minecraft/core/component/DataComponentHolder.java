// Stand-in for Minecraft's DataComponentHolder: only the members this mod calls.
package net.minecraft.core.component;

/** Something that holds item data by kind. */
public interface DataComponentHolder {
    <T> T get(DataComponentType<? extends T> type);
}
