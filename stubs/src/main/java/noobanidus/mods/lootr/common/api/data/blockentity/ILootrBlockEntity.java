// Stand-in for Lootr's ILootrBlockEntity: only the members this mod calls.
package noobanidus.mods.lootr.common.api.data.blockentity;

/** A Lootr container block entity. */
public interface ILootrBlockEntity {
}
