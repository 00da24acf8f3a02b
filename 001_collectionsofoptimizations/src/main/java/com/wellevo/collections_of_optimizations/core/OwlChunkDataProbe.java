package com.wellevo.collections_of_optimizations.core;

/** Implemented by Hexerei's owl chunk data: whether it holds no owl chunks at all. */
public interface OwlChunkDataProbe {
    boolean coo$noOwlChunks();
}
