// Stand-in for NeoForge's ItemStackHandler: only the members this mod calls.
package net.neoforged.neoforge.items;

/** Item slots; each change calls onContentsChanged, each load onLoad. */
public class ItemStackHandler {
    public ItemStackHandler() {
        this(1);
    }

    public ItemStackHandler(int size) {
    }

    protected void onContentsChanged(int slot) {
    }

    protected void onLoad() {
    }
}
