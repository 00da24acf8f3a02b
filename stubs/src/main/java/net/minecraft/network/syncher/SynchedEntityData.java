// Stand-in for Minecraft's SynchedEntityData: only the members this mod calls.
package net.minecraft.network.syncher;

/** An entity's synced values, by id. */
public class SynchedEntityData {
    private final DataItem<?>[] itemsById;

    public SynchedEntityData(DataItem<?>[] itemsById) {
        this.itemsById = itemsById;
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> key) {
        return (DataItem<T>) itemsById[key.id()];
    }

    /** One synced value. */
    public static class DataItem<T> {
    }
}
