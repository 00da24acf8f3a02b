package com.wellevo.collections_of_optimizations.core;

public final class FrameStamp {
    /** Current frame number, used to stamp per-frame memos. */
    public static int frame = 1;

    private FrameStamp() {}

    /** A per-frame memo of the transmog result. */
    public interface TransmogMemo {
        /**
         * The memo is current only while this equals frame.
         */
        int coo$transmogFrame();

        boolean coo$transmogged();

        void coo$transmogMemo(int frame, boolean transmogged);
    }
}
