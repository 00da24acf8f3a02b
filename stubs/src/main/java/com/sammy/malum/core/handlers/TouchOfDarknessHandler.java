// Stand-in for Malum's TouchOfDarknessHandler: only the members this mod calls.
package com.sammy.malum.core.handlers;

import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** One of the handlers Malum runs on each living entity's tick. */
public class TouchOfDarknessHandler {
    public static void entityTick(EntityTickEvent.Pre event) {
    }
}
