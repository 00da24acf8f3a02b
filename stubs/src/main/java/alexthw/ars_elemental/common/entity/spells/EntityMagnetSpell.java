// Stand-in for Ars Elemental's EntityMagnetSpell: only the members this mod calls.
package alexthw.ars_elemental.common.entity.spells;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** A spell that pulls entities in. */
public class EntityMagnetSpell extends Entity {
    List<Predicate<Entity>> ignored;

    public EntityMagnetSpell(Level level) {
        super(level);
    }

    public EntityMagnetSpell(Level level, List<Predicate<Entity>> ignored) {
        super(level);
        this.ignored = ignored;
    }

    public void tick() {
    }
}
