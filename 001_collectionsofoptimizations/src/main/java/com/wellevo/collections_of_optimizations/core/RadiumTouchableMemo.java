/*
 * Caches one three-state touchability flag per block class. A slot is created on the first request
 * for its class, and callers then read and write it through Slot.
 */
package com.wellevo.collections_of_optimizations.core;

/**
 * One volatile byte per block class remembering its touchability once it is known.
 */
public final class RadiumTouchableMemo {
    /**
     * Zero is the default of a fresh Slot's byte, so every new slot starts unknown.
     */
    private static final byte UNKNOWN = 0;
    private static final byte TOUCHABLE = 1;
    private static final byte UNTOUCHABLE = 2;

    /**
     * ClassValue hands every caller the same Slot for a given class, even if computeValue runs
     * concurrently.
     */
    private static final ClassValue<Slot> SLOTS = new ClassValue<>() {
        @Override
        protected Slot computeValue(Class<?> type) {
            return new Slot();
        }
    };

    private RadiumTouchableMemo() {
    }

    public static Slot slot(Class<?> blockClass) {
        return SLOTS.get(blockClass);
    }

    /** Stored touchability of one block class. */
    public static final class Slot {
        private volatile byte state = UNKNOWN;

        public boolean known() {
            return state != UNKNOWN;
        }

        /**
         * Reports false for an unknown state as well as an untouchable one, so check known()
         * first.
         */
        public boolean value() {
            return state == TOUCHABLE;
        }

        /**
         * A later store overwrites an earlier one, and the volatile write makes the new byte
         * visible to other threads.
         */
        public void store(boolean touchable) {
            state = touchable ? TOUCHABLE : UNTOUCHABLE;
        }
    }
}
