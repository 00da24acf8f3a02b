// Stand-in for Citadel's AnimationMessage: only the members this mod calls.
package com.github.alexthe666.citadel.server.message;

/** Starts an animation of an entity on the clients. */
public class AnimationMessage {
    private final int entityID;

    public AnimationMessage(int entityID) {
        this.entityID = entityID;
    }
}
