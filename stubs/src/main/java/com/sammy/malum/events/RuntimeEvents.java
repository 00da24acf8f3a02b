// Stand-in for Malum's RuntimeEvents: only the members this mod calls.
package com.sammy.malum.events;

import com.sammy.malum.common.item.curiosities.curios.sets.weeping.CurioHiddenBladeNecklace;
import com.sammy.malum.common.item.curiosities.curios.sets.weeping.CurioWatcherNecklace;
import com.sammy.malum.core.handlers.GeasEffectHandler;
import com.sammy.malum.core.handlers.SoulDataHandler;
import com.sammy.malum.core.handlers.TouchOfDarknessHandler;

import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** The mod's game event handlers. */
public class RuntimeEvents {
    public static void onLivingTick(EntityTickEvent.Pre event) {
        SoulDataHandler.entityTick(event);
        CurioWatcherNecklace.entityTick(event);
        CurioHiddenBladeNecklace.entityTick(event);
        TouchOfDarknessHandler.entityTick(event);
        GeasEffectHandler.entityTick(event);
    }
}
