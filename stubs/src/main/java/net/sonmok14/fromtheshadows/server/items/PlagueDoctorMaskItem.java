// Stand-in for From the Shadows' PlagueDoctorMaskItem: only the members this mod calls.
package net.sonmok14.fromtheshadows.server.items;

import net.minecraft.world.item.Item;

/** The plague doctor mask. */
public class PlagueDoctorMaskItem extends Item {
}
