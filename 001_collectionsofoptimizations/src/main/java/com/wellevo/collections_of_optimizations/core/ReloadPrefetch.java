package com.wellevo.collections_of_optimizations.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.client.resources.language.LanguageInfo;
import net.minecraft.client.resources.metadata.language.LanguageMetadataSection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.fml.ModList;

/**
 * Prepares the client language and FTB Library's sidebar files on a background executor during a reload.
 *
 * <p>{@link #language} and {@link #sidebarStack}/{@link #sidebarJson} never wait on a future: a task that
 * has not finished, or failed, yields {@code null} and the caller loads synchronously. Each result is tied
 * to the manager it was read from; the prepared language is consumed at most once.
 */
public final class ReloadPrefetch {
    private static final String[] SIDEBAR_FILES = {"sidebar_button_groups.json", "sidebar_buttons.json"};

    private static volatile LanguageJob language;
    private static volatile SidebarJob sidebar;

    private ReloadPrefetch() {
    }

    /** Launches the enabled background tasks, dropping any earlier ones. */
    public static void start(ResourceManager manager, Executor executor) {
        // Both are cleared first so earlier results are never served, even when the new tasks are
        // skipped.
        language = null;
        sidebar = null;
        if (CoOConfig.vanillaPrepareLanguage) {
            Minecraft minecraft = Minecraft.m_91087_();
            // Without a language manager there is no selected code, so no language task starts.
            if (minecraft != null && minecraft.m_91102_() != null) {
                // The selected code is read on the calling thread and captured for the background
                // task.
                String selected = minecraft.m_91102_().m_264236_();
                language = new LanguageJob(manager,
                        CompletableFuture.supplyAsync(() -> prepareLanguage(manager, selected), executor));
            }
        }
        if (CoOConfig.ftblibraryPrepareSidebar && ModList.get().isLoaded("ftblibrary")) {
            sidebar = new SidebarJob(manager, CompletableFuture.supplyAsync(() -> readSidebar(manager), executor));
        }
    }

    /**
     * The prepared language, or {@code null} when none is ready for this manager and these codes and
     * direction.
     */
    public static ClientLanguage language(ResourceManager manager, List<String> codes, boolean rightToLeft) {
        LanguageJob job = language;
        // Identity match, so a result read from a different manager instance is ignored.
        if (job == null || job.manager != manager) {
            return null;
        }
        // The job is cleared before its result is inspected. It is consumed even when unfinished,
        // failed or mismatched, and later calls return null.
        language = null;
        try {
            // getNow never blocks: an unfinished task yields null, and a failed one throws
            // CompletionException.
            Prepared prepared = job.result.getNow(null);
            // Codes and direction must equal what the caller built; otherwise the caller loads its
            // own language.
            return prepared != null && prepared.rightToLeft == rightToLeft && prepared.codes.equals(codes)
                    ? prepared.language : null;
        } catch (CompletionException failure) {
            return null;
        }
    }

    private record Prepared(List<String> codes, boolean rightToLeft, ClientLanguage language) {
    }

    private record LanguageJob(ResourceManager manager, CompletableFuture<Prepared> result) {
    }

    private static Prepared prepareLanguage(ResourceManager manager, String selected) {
        // Language info is collected with the first pack winning for each code.
        Map<String, LanguageInfo> languages = new HashMap<>();
        manager.m_7536_().forEach(pack -> {
            try {
                // A pack whose metadata fails to read is skipped, and the other packs still
                // contribute.
                LanguageMetadataSection section = pack.m_5550_(LanguageMetadataSection.f_263724_);
                if (section != null) {
                    section.f_119097_().forEach(languages::putIfAbsent);
                }
            } catch (IOException | RuntimeException ignored) {
            }
        });
        List<String> codes = new ArrayList<>(2);
        boolean rightToLeft = false;
        // en_us always comes first. Example: selected de_de declared by a pack gives [en_us,
        // de_de]; an undeclared code gives [en_us], left to right.
        codes.add("en_us");
        if (!"en_us".equals(selected)) {
            LanguageInfo info = languages.get(selected);
            if (info != null) {
                codes.add(selected);
                rightToLeft = info.f_118946_();
            }
        }
        // The whole language is loaded here, on the executor thread.
        return new Prepared(codes, rightToLeft, ClientLanguage.m_264420_(manager, codes, rightToLeft));
    }

    private record Sidebar(Map<ResourceLocation, List<Resource>> stacks, Map<Resource, JsonElement> parsed) {
    }

    private record SidebarJob(ResourceManager manager, CompletableFuture<Sidebar> result) {
    }

    /** The pre-read stack for an id, or {@code null} when the caller must load it itself. */
    public static List<Resource> sidebarStack(ResourceManager manager, ResourceLocation id) {
        Sidebar data = sidebar(manager);
        return data == null ? null : data.stacks.get(id);
    }

    /** The already-parsed document for this resource, or {@code null} when it must be parsed inline. */
    public static JsonElement sidebarJson(ResourceManager manager, Resource resource) {
        Sidebar data = sidebar(manager);
        return data == null ? null : data.parsed.get(resource);
    }

    private static Sidebar sidebar(ResourceManager manager) {
        SidebarJob job = sidebar;
        if (job == null || job.manager != manager) {
            return null;
        }
        try {
            // Unlike language(), this result is not consumed, so repeated calls return the same
            // maps.
            return job.result.getNow(null);
        } catch (CompletionException failure) {
            return null;
        }
    }

    /** Reads every pack's copies of the two sidebar files in one background task. */
    private static Sidebar readSidebar(ResourceManager manager) {
        Map<ResourceLocation, List<Resource>> stacks = new HashMap<>();
        // Identity map: lookups must use the exact Resource instances stored in stacks.
        Map<Resource, JsonElement> parsed = new IdentityHashMap<>();
        // Every namespace is probed for both file names, so two namespaces give four lookups.
        for (String namespace : manager.m_7187_()) {
            for (String file : SIDEBAR_FILES) {
                ResourceLocation id = new ResourceLocation(namespace, file);
                try {
                    List<Resource> resources = manager.m_213829_(id);
                    // An id that no pack provides is left out of stacks, so sidebarStack returns
                    // null for it.
                    if (resources.isEmpty()) {
                        continue;
                    }
                    // Parsed into a scratch first: only a fully successful stack is kept, so a read error
                    // can never leave a partially parsed stack behind.
                    Map<Resource, JsonElement> fresh = new IdentityHashMap<>();
                    for (Resource resource : resources) {
                        try (BufferedReader reader = resource.m_215508_()) {
                            fresh.put(resource, JsonParser.parseReader(reader));
                        }
                    }
                    // Reached only after every copy in the stack has parsed.
                    stacks.put(id, resources);
                    parsed.putAll(fresh);
                } catch (Exception ignored) {
                    // A stack that fails to read is left to the synchronous path.
                }
            }
        }
        return new Sidebar(stacks, parsed);
    }
}
