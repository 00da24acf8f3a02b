package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.wellevo.collections_of_optimizations.core.PunchyMemos;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Punchy's memos: merges by the identity of both lists, active options by the identity of the pack list. */
class PunchyTest {
    @Test
    void mergesAreRememberedPerPrimaryListUntilTheDefaultsChange() {
        List<String> defaults = new ArrayList<>(List.of("swing"));
        List<String> primary = new ArrayList<>(List.of("jab"));
        List<String> merged = List.of("jab", "swing");
        assertNull(PunchyMemos.merged(primary, defaults));
        PunchyMemos.rememberMerged(primary, defaults, merged);
        PunchyMemos.rememberMerged(null, defaults, null);
        assertSame(merged, PunchyMemos.unwrapMerged(PunchyMemos.merged(primary, defaults)));
        // A remembered null primary and a null result are told apart from a miss.
        assertNull(PunchyMemos.unwrapMerged(PunchyMemos.merged(null, defaults)));
        assertEquals(false, PunchyMemos.merged(null, defaults) == null);
        // An equal but other list is another key.
        assertNull(PunchyMemos.merged(new ArrayList<>(primary), defaults));
        // New defaults drop everything merged with the old ones.
        List<String> newDefaults = new ArrayList<>(defaults);
        assertNull(PunchyMemos.merged(primary, newDefaults));
        PunchyMemos.rememberMerged(primary, newDefaults, merged);
        assertNull(PunchyMemos.merged(null, newDefaults));
        PunchyMemos.forgetMerged();
        assertNull(PunchyMemos.merged(primary, newDefaults));
    }

    @Test
    void activeOptionsHoldForTheSamePackListOnly() {
        List<String> packs = new ArrayList<>(List.of("vanilla", "punchy_mix"));
        Set<String> options = Set.of("punchy_mix");
        PunchyMemos.rememberActiveOptions(packs, options);
        assertSame(options, PunchyMemos.activeOptions(packs));
        assertNull(PunchyMemos.activeOptions(new ArrayList<>(packs)));
    }
}
