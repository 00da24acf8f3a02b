package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellevo.collections_of_optimizations.core.DeclaredMethodScan;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The override check scans declared methods from the class up to (not including) the superclass. */
class RadiumTest {
    static class Base extends AbstractList<String> {
        @Override
        public String get(int index) {
            return null;
        }

        @Override
        public int size() {
            return 0;
        }
    }

    static class Child extends Base {
    }

    @Test
    void overridesAreFoundBelowTheSuperclassOnly() {
        assertEquals(1, DeclaredMethodScan.hasOverride(Child.class, AbstractList.class, "get", new Class<?>[] {int.class}));
        assertEquals(0, DeclaredMethodScan.hasOverride(Child.class, Base.class, "get", new Class<?>[] {int.class}));
        assertEquals(0, DeclaredMethodScan.hasOverride(Child.class, AbstractList.class, "get", new Class<?>[] {long.class}));
        assertEquals(0, DeclaredMethodScan.hasOverride(Child.class, AbstractList.class, "clear", new Class<?>[0]));
        // A class that is not below the superclass has nothing to scan.
        assertEquals(0, DeclaredMethodScan.hasOverride(ArrayList.class, Base.class, "get", new Class<?>[] {int.class}));
        assertEquals(DeclaredMethodScan.UNKNOWN, DeclaredMethodScan.hasOverride(Child.class, null, "get", new Class<?>[] {int.class}));
        assertEquals(1, DeclaredMethodScan.hasOverride(ArrayList.class, List.class, "size", new Class<?>[0]));
    }
}
