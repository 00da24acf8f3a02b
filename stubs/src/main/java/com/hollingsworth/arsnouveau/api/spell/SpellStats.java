// Stand-in for Ars Nouveau's SpellStats: only the members this mod calls.
package com.hollingsworth.arsnouveau.api.spell;

/** The augments of a cast spell. */
public class SpellStats {
}
