package com.wellevo.collections_of_optimizations.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a string's chars in order, boxed as Characters: the same sequence as
 * {@code text.chars().mapToObj(c -> (char) c).iterator()}, without building a stream.
 */
public final class StringCharIterator implements Iterator<Character> {
    private final String text;
    private int index;

    public StringCharIterator(String text) {
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        return index < text.length();
    }

    @Override
    public Character next() {
        if (index >= text.length()) throw new NoSuchElementException();
        return text.charAt(index++);
    }
}
