// Stand-in for Citadel's EntityLinkButton: only the members this mod calls.
package com.github.alexthe666.citadel.client.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/** A book button that shows an entity; keeps the entities it rendered. */
public class EntityLinkButton {
    private static final Map<String, Entity> renderedEntites = new HashMap<>();

    public static void render(String type, Entity entity) {
        renderedEntites.put(type, entity);
    }
}
