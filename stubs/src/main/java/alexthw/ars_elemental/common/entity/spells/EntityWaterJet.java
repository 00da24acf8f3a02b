// Stand-in for Ars Elemental's EntityWaterJet: only the members this mod calls.
package alexthw.ars_elemental.common.entity.spells;

import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** A jet of water cast by a spell. */
public class EntityWaterJet extends Entity {
    private SpellStats stats;
    private SpellContext spellContext;

    public EntityWaterJet(Level level) {
        super(level);
    }

    public EntityWaterJet(Level level, SpellStats stats, SpellContext spellContext) {
        super(level);
        this.stats = stats;
        this.spellContext = spellContext;
    }

    public void tick() {
    }
}
