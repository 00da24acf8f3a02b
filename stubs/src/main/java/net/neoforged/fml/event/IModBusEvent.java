// Stand-in for FML's IModBusEvent: only the members this mod calls.
package net.neoforged.fml.event;

/** Marks events posted on a mod's own bus. */
public interface IModBusEvent {
}
