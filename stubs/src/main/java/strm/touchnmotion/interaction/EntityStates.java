// Stand-in for Touch'n Motion's EntityStates: only the members this mod calls.
package strm.touchnmotion.interaction;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

/** Per-entity state, dropped when not seen for a while. */
public class EntityStates<T> {
    private final Map<UUID, Entry<T>> entries = new HashMap<>();
    private final Supplier<T> make;
    private long sweptAt;

    public EntityStates(Supplier<T> make) {
        this.make = make;
    }

    public T fresh(UUID uuid) {
        Entry<T> entry = entries.get(uuid);
        return entry == null ? null : entry.value;
    }

    public Entry<T> seen(UUID uuid, long now) {
        Entry<T> entry = entries.computeIfAbsent(uuid, k -> new Entry<>(make.get()));
        entry.seenAt = now;
        return entry;
    }

    public void forget(UUID uuid) {
        entries.remove(uuid);
    }

    private void sweep(long now) {
        entries.values().removeIf(entry -> now - entry.seenAt > 1_000_000_000L);
    }

    public static void clearAll() {
    }

    /** One entity's state. */
    public static final class Entry<T> {
        public final T value;
        private long seenAt;

        private Entry(T value) {
            this.value = value;
        }
    }
}
