// Stand-in for Curios' DynamicStackHandler: only the members this mod calls.
package top.theillusivec4.curios.common.inventory;

import net.neoforged.neoforge.items.ItemStackHandler;

/** The stacks of one curio slot type. */
public class DynamicStackHandler extends ItemStackHandler {
    public DynamicStackHandler(int size) {
        super(size);
    }
}
