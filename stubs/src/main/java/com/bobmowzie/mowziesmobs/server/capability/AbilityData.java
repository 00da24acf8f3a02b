// Stand-in for Mowzie's Mobs' AbilityData: only the members this mod calls.
package com.bobmowzie.mowziesmobs.server.capability;

/** Per-entity data kept in an attachment. */
public class AbilityData {
}
