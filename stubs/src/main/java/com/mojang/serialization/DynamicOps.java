// Stand-in for DataFixerUpper's DynamicOps: only the members this mod calls.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

/** A serialized format. */
public interface DynamicOps<T> {
    T empty();
    T createString(String value);

    T createBoolean(boolean value);

    T createList(Stream<T> values);

    T createMap(Map<T, T> map);
}
