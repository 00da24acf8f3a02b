// Stand-in for FML's FMLClientSetupEvent: only the members this mod calls.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus while the client sets up. */
public class FMLClientSetupEvent extends Event implements IModBusEvent {
}
