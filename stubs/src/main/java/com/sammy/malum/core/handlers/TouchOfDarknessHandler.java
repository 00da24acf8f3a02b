// Stand-in for Malum's TouchOfDarknessHandler: only the members this mod calls.
package com.sammy.malum.core.handlers;

import com.sammy.malum.registry.common.MalumAttachmentTypes;

import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** One of the handlers Malum runs on each living entity's tick. */
public class TouchOfDarknessHandler {
    /** Reads the entity's touch of darkness data, made on its first read. */
    public static void entityTick(EntityTickEvent.Pre event) {
        event.getEntity().getData(MalumAttachmentTypes.TOUCH_OF_DARKNESS);
    }
}
