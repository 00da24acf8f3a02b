// Stand-in for Easy Villagers' IronFarmTileentity: only the members this mod calls.
package de.maxhenkel.easyvillagers.blocks.tileentity;

/** The iron farm block entity; its tick marks it changed. */
public class IronFarmTileentity {
    public void tick() {
        setChanged();
    }

    public void setChanged() {
    }
}
