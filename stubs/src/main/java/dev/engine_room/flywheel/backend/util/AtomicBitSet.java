// Stand-in for Flywheel's AtomicBitSet: only the members this mod calls.
package dev.engine_room.flywheel.backend.util;

/** A bit set safe to set from many threads. */
public class AtomicBitSet {
}
