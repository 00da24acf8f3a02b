// Stand-in for Artifacts' ArtifactHooksNeoForge: only the members this mod calls.
package artifacts.neoforge.event;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** Artifacts' NeoForge event hooks. */
public class ArtifactHooksNeoForge {
    /** After a living entity's tick: boots on its feet keep it from freezing. */
    public static void onLivingUpdate(EntityTickEvent.Post event) {
        if (event.getEntity() instanceof LivingEntity entity && !entity.getItemBySlot(EquipmentSlot.FEET).isEmpty()) {
            entity.setTicksFrozen(0);
        }
    }
}
