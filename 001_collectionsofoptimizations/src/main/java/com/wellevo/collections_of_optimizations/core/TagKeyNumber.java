package com.wellevo.collections_of_optimizations.core;

/**
 * A number assigned to a tag key, so {@link TagNumberSet} can answer membership queries with number tests.
 */
public interface TagKeyNumber {
    /** The assigned number, or 0 if not yet assigned. */
    int coo$tagNumber();
    /**
     * TagNumberSet.number writes the shared number here, always at least 1.
     */
    void coo$tagNumber(int number);
}
