// Stand-in for Citadel's PropertiesMessage: only the members this mod calls.
package com.github.alexthe666.citadel.server.message;

/** Sends an entity's Citadel properties to the clients. */
public class PropertiesMessage {
    private final int entityID;

    public PropertiesMessage(int entityID) {
        this.entityID = entityID;
    }
}
