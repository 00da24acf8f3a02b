// Stand-in for FML's IExtensionPoint: only the members this mod calls.
package net.neoforged.fml;

/** Marks what a mod container can hold as an extension. */
public interface IExtensionPoint {
}
