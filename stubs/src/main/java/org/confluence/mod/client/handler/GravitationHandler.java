// Stand-in for Confluence's GravitationHandler: only the members this mod calls.
package org.confluence.mod.client.handler;

/** The local player's flipped gravity. */
public class GravitationHandler {
    private static boolean shouldRot;

    public static boolean isShouldRot() {
        return shouldRot;
    }

    /** Flips the local player's gravity, or sets it back. */
    public static void setShouldRot(boolean flipped) {
        shouldRot = flipped;
    }
}
