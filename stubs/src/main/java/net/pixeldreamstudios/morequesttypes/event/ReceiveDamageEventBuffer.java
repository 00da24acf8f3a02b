// Stand-in for More Quest Types' ReceiveDamageEventBuffer: only the members this mod calls.
package net.pixeldreamstudios.morequesttypes.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Buffers quest events per player and per game tick. */
public final class ReceiveDamageEventBuffer {
    private static final Map<UUID, Map<Long, Object>> BUCKETS = new HashMap<>();

    private ReceiveDamageEventBuffer() {}
}
