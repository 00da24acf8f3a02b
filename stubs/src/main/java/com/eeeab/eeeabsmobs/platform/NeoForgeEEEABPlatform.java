// Stand-in for EEEAB's Mobs' NeoForgeEEEABPlatform: only the members this mod calls.
package com.eeeab.eeeabsmobs.platform;

/** EEEAB's Mobs' NeoForge platform hooks. */
public class NeoForgeEEEABPlatform {
}
