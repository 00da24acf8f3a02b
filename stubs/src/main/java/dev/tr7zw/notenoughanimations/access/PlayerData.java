// Stand-in for Not Enough Animations' PlayerData: only the members this mod calls.
package dev.tr7zw.notenoughanimations.access;

/** Per-player animation data. */
public interface PlayerData {
}
