// Stand-in for Curios' ICuriosItemHandler: only the members this mod calls.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.entity.LivingEntity;

/** An entity's curio inventory. */
public interface ICuriosItemHandler {
    LivingEntity getWearer();
}
