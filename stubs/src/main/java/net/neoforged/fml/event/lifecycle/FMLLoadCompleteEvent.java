// Stand-in for FML's FMLLoadCompleteEvent: only the members this mod calls.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on each mod bus once every mod has loaded. */
public class FMLLoadCompleteEvent extends Event implements IModBusEvent {
}
