// Stand-in for Ars Nouveau's SpellContext: only the members this mod calls.
package com.hollingsworth.arsnouveau.api.spell;

/** A spell being cast. */
public class SpellContext {
}
