// Stand-in for NeoForge's ItemAbility: only the members this mod calls.
package net.neoforged.neoforge.common;

/** Something a tool can do, such as stripping a log. */
public final class ItemAbility {
}
