// Stand-in for Domestication Innovation's CommonProxy: only the members this mod calls.
package com.github.alexthe668.domesticationinnovation.server;

import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/** Domestication Innovation's common event handlers. */
public class CommonProxy {
    public void onEntityJoinWorldEvent(EntityJoinLevelEvent event) {
    }
}
