package com.wellevo.collections_of_optimizations.mixin.goetydelight;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * goetydelight — {@code DisplayEntityRender}: the bytes that {@code isValidSkinSize} downloads
 * from a skin URL are kept, and {@code registerDynamicSkin} reads them from memory instead of
 * opening the same URL a second time.
 *
 * <p><b>require = 0:</b> if the target changes shape the injection is skipped instead of
 * crashing the game.</p>
 */
@Pseudo
@Mixin(
        targets = "net.v_black_cat.goetydelight.entities.display_entity.DisplayEntityRender",
        remap = false
)
public abstract class MixinDisplaySkinBytes {

    /** Downloaded skin bytes keyed by URL, held until {@code registerDynamicSkin} takes them or a later download replaces them. */
    @Unique
    private static final Map<String, byte[]> coo$skinBytes = new ConcurrentHashMap<>();

    /**
     * Redirects {@code url.openStream()} inside {@code isValidSkinSize}: when the gate is on,
     * the whole response is read into memory, cached by URL and returned as a stream over
     * those bytes.
     */
    @Redirect(
            method = "isValidSkinSize",
            at = @At(value = "INVOKE", target = "Ljava/net/URL;openStream()Ljava/io/InputStream;"),
            require = 0
    )
    private static InputStream coo$keepSkinBytes(URL url) throws IOException {
        if (!CoOConfig.goetydelightReuseSkinDownload) {
            return url.openStream();
        }
        byte[] bytes;
        // Try-with-resources closes the network stream before returning; the caller gets an
        // in-memory stream whose close has no effect.
        try (InputStream in = url.openStream()) {
            // If reading throws, nothing is cached and the IOException reaches isValidSkinSize as
            // before.
            bytes = in.readAllBytes();
        }
        // Keyed by the URL's string form, so registerDynamicSkin must use the same text. An entry
        // replaces all earlier ones and stays until registerDynamicSkin takes it or a later
        // download replaces it; a URL whose entry is gone is downloaded again.
        coo$skinBytes.clear();
        coo$skinBytes.put(url.toString(), bytes);
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Redirects {@code url.openStream()} inside {@code registerDynamicSkin} to the cached bytes
     * for that URL, removing them from the cache; without a cache entry the URL is opened as
     * before.
     */
    @Redirect(
            method = "registerDynamicSkin",
            at = @At(value = "INVOKE", target = "Ljava/net/URL;openStream()Ljava/io/InputStream;"),
            require = 0
    )
    private static InputStream coo$reuseSkinBytes(URL url) throws IOException {
        // Removal makes the bytes single-use, so a second registration of the same URL downloads
        // again. This redirect does not check the gate, so entries left from before the gate was
        // turned off are still served.
        byte[] bytes = coo$skinBytes.remove(url.toString());
        return bytes != null ? new ByteArrayInputStream(bytes) : url.openStream();
    }
}
