// Stand-in for NeoForge's ModelData: only the members this mod calls.
package net.neoforged.neoforge.client.model.data;

/** Extra data a block entity hands to its model. */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData();
}
