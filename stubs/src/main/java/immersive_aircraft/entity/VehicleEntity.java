// Stand-in for Immersive Aircraft's VehicleEntity: only the members this mod calls.
package immersive_aircraft.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** An aircraft or other vehicle. */
public class VehicleEntity extends Entity {
    public VehicleEntity(Level level) {
        super(level);
    }
}
