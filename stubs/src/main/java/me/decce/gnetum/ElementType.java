// Stand-in for Gnetum's ElementType: only the members this mod calls.
package me.decce.gnetum;

/** The kind of a HUD element. */
public enum ElementType {
    PRE, POST
}
