// Stand-in for Malum's CurioHiddenBladeNecklace: only the members this mod calls.
package com.sammy.malum.common.item.curiosities.curios.sets.weeping;

import com.sammy.malum.registry.common.MalumAttachmentTypes;

import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** One of the handlers Malum runs on each living entity's tick. */
public class CurioHiddenBladeNecklace {
    /** Reads the entity's curio data, made on its first read. */
    public static void entityTick(EntityTickEvent.Pre event) {
        event.getEntity().getData(MalumAttachmentTypes.CURIO_DATA);
    }
}
