// Stand-in for Shoulder Surfing's ComputePlayerAimStateEventHandlerImpl: only the members this mod calls.
package com.github.exopandora.shouldersurfing.client.event.handler;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Decides whether the player aims. */
public class ComputePlayerAimStateEventHandlerImpl {
    private static boolean isAdaptiveItemStack(ResourceLocation item, List<String> adaptiveItems) {
        for (String id : adaptiveItems) {
            if (ResourceLocation.parse(id).equals(item)) return true;
        }
        return false;
    }
}
