package com.wellevo.collections_of_optimizations.core;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An index of one pack archive's file entries, grouped by the first three directories of
 * their names, so a lookup under a prefix needn't scan the whole archive.
 */
public final class ZipPackGroups {

    private static final ZipEntry[] NONE = new ZipEntry[0];

    private final ZipFile zip;
    private final Map<String, ZipEntry[]> groups;

    private ZipPackGroups(ZipFile zip, Map<String, ZipEntry[]> groups) {
        this.zip = zip;
        this.groups = groups;
    }

    public boolean covers(ZipFile held) {
        return this.zip == held;
    }

    /**
     * every file entry in the group the given prefix falls under, or an empty array
     */
    public ZipEntry[] entriesUnder(String groupsPrefix) {
        String key = key(groupsPrefix);
        if (key == null) {
            return NONE;
        }
        ZipEntry[] group = groups.get(key);
        return group == null ? NONE : group;
    }

    /**
     * one linear scan of the archive's entries: their order decides each group's member order
     */
    public static ZipPackGroups build(ZipFile zip) {
        Map<String, java.util.List<ZipEntry>> lists = new HashMap<>();
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (entry.isDirectory()) {
                continue; // groups hold files only
            }
            String key = key(entry.getName());
            if (key != null) {
                lists.computeIfAbsent(key, k -> new ArrayList<>()).add(entry);
            }
        }
        Map<String, ZipEntry[]> groups = new HashMap<>(lists.size() * 2);
        for (Map.Entry<String, java.util.List<ZipEntry>> group : lists.entrySet()) {
            groups.put(group.getKey(), group.getValue().toArray(NONE));
        }
        return new ZipPackGroups(zip, groups);
    }

    /**
     * the name up to and including its third '/', or null when it has fewer than three
     */
    public static String key(String name) {
        int first = name.indexOf('/');
        int second = first < 0 ? -1 : name.indexOf('/', first + 1);
        int third = second < 0 ? -1 : name.indexOf('/', second + 1);
        return third < 0 ? null : name.substring(0, third + 1);
    }
}
