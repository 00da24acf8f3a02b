// Stand-in for Ars Elemental's DripstoneSpikeEntity: only the members this mod calls.
package alexthw.ars_elemental.common.entity.spikes;

import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** A dripstone spike raised by a spell. */
public class DripstoneSpikeEntity extends Entity {
    SpellStats stats;

    public DripstoneSpikeEntity(Level level) {
        super(level);
    }

    public DripstoneSpikeEntity(Level level, SpellStats stats) {
        super(level);
        this.stats = stats;
    }

    public void tick() {
    }
}
