// Stand-in for Does Potato Tick's Tickable: only the members this mod calls.
package me.kall.doespotatotick.ext;

/** Whether an entity ticks where it stands. */
public interface Tickable {
    boolean dpt$tickable();
}
