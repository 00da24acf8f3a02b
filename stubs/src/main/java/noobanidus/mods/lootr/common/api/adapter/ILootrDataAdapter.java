// Stand-in for Lootr's ILootrDataAdapter: only the members this mod calls.
package noobanidus.mods.lootr.common.api.adapter;

/** Reads and writes Lootr's data on a block entity of some kind. */
public interface ILootrDataAdapter<T> {
}
