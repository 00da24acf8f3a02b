package com.wellevo.collections_of_optimizations.core;

import com.eliotlash.mclib.math.Constant;
import com.eliotlash.mclib.math.IValue;

import it.unimi.dsi.fastutil.objects.ObjectLists;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import software.bernie.geckolib.core.animation.EasingType;
import software.bernie.geckolib.core.keyframe.Keyframe;
import software.bernie.geckolib.core.molang.expressions.MolangValue;

/**
 * Collapses duplicate Geckolib constants, molang values and keyframes into one shared object each,
 * so identical values built over and over do not each keep their own copy.
 *
 * Only the simplest shapes are folded: a plain constant, a molang value that holds only a constant,
 * and a keyframe whose easing has no extra arguments. Anything else is returned as it was.
 *
 * The shared pools are dropped by {@link #trim()} once nothing has been folded for a while.
 */
public final class GeckoShare {

    /** Quiet this long and the pool is dropped. */
    private static final long IDLE_NANOS = 10_000_000_000L;

    /**
     * Keys are the raw bit pattern of the value, so 0.0 and -0.0 get separate entries, and so do
     * NaNs with different bits.
     */
    private static final ConcurrentHashMap<Long, Constant> CONSTANTS = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Long, MolangValue> VALUES = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Frame, Keyframe<IValue>> FRAMES = new ConcurrentHashMap<>();
    /** Shared as the easing arguments of every folded keyframe. */
    private static final List<IValue> NO_ARGS = ObjectLists.emptyList();

    /**
     * Written on every fold and read by trim without a lock. A fold racing with trim may be
     * cleared right after it was added, but the object it returned is still usable.
     */
    private static volatile long lastUse;

    private GeckoShare() {
    }

    /** The identity of a folded keyframe, with its length compared by raw bit pattern. */
    private record Frame(long length, IValue start, IValue end, EasingType type) {
    }

    /** A constant is shared by the raw bits of its number. */
    public static Constant constant(Constant made) {
        lastUse = System.nanoTime();
        // putIfAbsent returns the earlier entry, so the first object seen for a bit pattern is the
        // one every later caller gets.
        Constant shared = CONSTANTS.putIfAbsent(Double.doubleToRawLongBits(made.get()), made);
        return shared != null ? shared : made;
    }

    /**
     * Only the bare constant form is folded: the exact base class, not a return value, and holding
     * a plain constant. Anything else is returned unchanged.
     */
    public static MolangValue value(MolangValue made) {
        // Exact class checks keep subclasses and other value holders out, because they may carry
        // behaviour beyond their number.
        if (made.getClass() != MolangValue.class || made.isReturnValue()
                || made.getValueHolder().getClass() != Constant.class) {
            return made;
        }
        lastUse = System.nanoTime();
        // Keyed by the held constant's value, in a pool separate from CONSTANTS.
        MolangValue shared = VALUES.putIfAbsent(Double.doubleToRawLongBits(made.get()), made);
        return shared != null ? shared : made;
    }

    /** Only a keyframe with no easing arguments is folded, and it is made lean around one shared empty list. */
    public static Keyframe<IValue> keyframe(Keyframe<IValue> made) {
        if (!made.easingArgs().isEmpty()) {
            return made;
        }
        lastUse = System.nanoTime();
        // The record compares start, end and easing type with their own equals, and length by
        // bits.
        Frame key = new Frame(Double.doubleToRawLongBits(made.length()), made.startValue(), made.endValue(),
                made.easingType());
        // Looking up first avoids allocating a lean copy on every hit.
        Keyframe<IValue> shared = FRAMES.get(key);
        if (shared == null) {
            Keyframe<IValue> lean = new Keyframe<>(made.length(), made.startValue(), made.endValue(),
                    made.easingType(), NO_ARGS);
            // Two threads may both build a lean copy. Only the first one stored is returned to
            // either of them, and the other copy is dropped.
            shared = FRAMES.putIfAbsent(key, lean);
            if (shared == null) {
                shared = lean;
            }
        }
        return shared;
    }

    /** Drop the pool once nothing has been folded for long enough. */
    public static void trim() {
        // Elapsed time is taken as a nanoTime difference, which stays correct across counter
        // wraparound. Only an empty CONSTANTS pool skips the check. Otherwise all three pools are
        // cleared together.
        if (!CONSTANTS.isEmpty() && System.nanoTime() - lastUse > IDLE_NANOS) {
            CONSTANTS.clear();
            VALUES.clear();
            FRAMES.clear();
        }
    }
}
