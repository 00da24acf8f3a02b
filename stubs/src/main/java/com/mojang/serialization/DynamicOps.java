// Stand-in for DataFixerUpper's DynamicOps: only the members this mod calls.
package com.mojang.serialization;

/** A serialized format. */
public interface DynamicOps<T> {
    T empty();
}
