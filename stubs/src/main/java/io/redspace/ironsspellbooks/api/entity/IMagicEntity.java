// Stand-in for Iron's Spells' IMagicEntity: only the members this mod calls.
package io.redspace.ironsspellbooks.api.entity;

import io.redspace.ironsspellbooks.capabilities.magic.MagicData;

/** A mob that casts spells. */
public interface IMagicEntity {
    MagicData getMagicData();
}
