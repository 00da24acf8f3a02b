/*
 * Get and set an object by integer index; COO_CAP_COUNT is five.
 */
package com.wellevo.collections_of_optimizations.core;

public interface CataclysmCapHolder {

    Object COO_ABSENT = new Object();

    int COO_CAP_COUNT = 5;

    Object coo$getCataclysmCap(int index);

    void coo$setCataclysmCap(int index, Object cap);
}
