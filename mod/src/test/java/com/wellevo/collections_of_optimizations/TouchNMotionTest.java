package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.wellevo.collections_of_optimizations.core.PartNameCache;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Part names: the view of a recent map is reused, and parts found once are served by name identity. */
class TouchNMotionTest {
    @Test
    void partsAreServedFromTheViewOfTheSameMap() {
        Map<String, Object> parts = new HashMap<>();
        Object head = new Object();
        parts.put("head", head);
        Map<String, Object> view = PartNameCache.of(parts);
        assertSame(view, PartNameCache.of(parts));
        assertSame(head, view.get("head"));
        parts.remove("head");
        // A name found once is remembered for the view, by the identity of the name string.
        assertSame(head, view.get("head"));
        assertNull(view.get(new String("head")));
        assertEquals(0, view.size());

        // Only the four most recent maps keep their view.
        for (int i = 0; i < 4; i++) PartNameCache.of(new HashMap<String, Object>());
        assertEquals(false, view == PartNameCache.of(parts));
    }
}
