package com.wellevo.collections_of_optimizations.core;

/**
 * A {@link NumberFormatException} that never captures a stack trace.
 */
public final class CoOStacklessNumberFormatException extends NumberFormatException {
    private static final long serialVersionUID = 1L;

    public CoOStacklessNumberFormatException(final String message) {
        super(message);
    }

    /**
     * Skipping the stack walk makes construction cheap; thrown instances carry an empty stack
     * trace.
     */
    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
