// Stand-in for Artifacts' ArtifactHooksNeoForge: only the members this mod calls.
package artifacts.neoforge.event;

import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** Artifacts' NeoForge event hooks. */
public class ArtifactHooksNeoForge {
    public static void onLivingUpdate(EntityTickEvent.Post event) {
    }
}
