// Stand-in for DataFixerUpper's DataResult: only the members this mod calls.
package com.mojang.serialization;

import java.util.Optional;

/** The result of encoding or decoding, or the error. */
public final class DataResult<R> {
    private final R result;

    private DataResult(R result) {
        this.result = result;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result);
    }

    public Optional<R> result() {
        return Optional.ofNullable(result);
    }
}
