// Stand-in for Malum's CurioWatcherNecklace: only the members this mod calls.
package com.sammy.malum.common.item.curiosities.curios.sets.weeping;

import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** One of the handlers Malum runs on each living entity's tick. */
public class CurioWatcherNecklace {
    public static void entityTick(EntityTickEvent.Pre event) {
    }
}
