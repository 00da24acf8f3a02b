// Stand-in for Iron's Spells' AbstractSpell: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

/** A spell. */
public abstract class AbstractSpell {
}
