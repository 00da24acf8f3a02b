// Stand-in for Mekanism's Coord4D: only the members this mod calls.
package mekanism.api;

/** A block position in a dimension. */
public class Coord4D {
}
