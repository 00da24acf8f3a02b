/*
 * Immutable record pairing a long second value with a float min/max range.
 */
package com.wellevo.collections_of_optimizations.core;

public record PehkuiClampBounds(long second, float min, float max) {
}
