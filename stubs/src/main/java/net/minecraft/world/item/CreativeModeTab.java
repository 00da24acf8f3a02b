// Stand-in for Minecraft's CreativeModeTab: only the members this mod calls.
package net.minecraft.world.item;

/** A tab of the creative inventory. */
public class CreativeModeTab {
    /** What a tab's contents are put into. */
    public interface Output {
        void accept(ItemStack stack);
    }
}
