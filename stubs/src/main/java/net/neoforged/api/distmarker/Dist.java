// Stand-in for NeoForge's Dist: only the members this mod calls.
package net.neoforged.api.distmarker;

/** The side the game runs on. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
