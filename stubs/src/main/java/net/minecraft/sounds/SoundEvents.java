// Stand-in for Minecraft's SoundEvents: only the members this mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** The game's sounds. */
public final class SoundEvents {
    public static final SoundEvent IRON_GOLEM_REPAIR = new SoundEvent(ResourceLocation.fromNamespaceAndPath("minecraft", "entity.iron_golem.repair"));
}
