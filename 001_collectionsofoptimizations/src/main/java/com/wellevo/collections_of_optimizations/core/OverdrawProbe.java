package com.wellevo.collections_of_optimizations.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.opengl.GL15;

/**
 * Opt-in probe of terrain overdraw, enabled with -Dcoo.overdrawProbe=true.
 * <p>
 * Each terrain layer pass is wrapped in a samples-passed query; the samples each layer wrote are
 * summed per frame, and every {@link #REPORT_FRAMES} frames the average per frame is logged for
 * each layer. Reading a query waits for the GPU, so this is for measuring only.
 */
public final class OverdrawProbe {
    public static final boolean ENABLED = Boolean.getBoolean("coo.overdrawProbe");

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
    private static final int REPORT_FRAMES = 600;

    /** Per layer, in first-drawn order: the samples passed since the last report. */
    private static final Map<RenderType, long[]> SAMPLES = new LinkedHashMap<>();
    private static int query;
    private static RenderType layer;
    private static int frames;

    private OverdrawProbe() {}

    /** Starts counting the samples the layer's pass writes. Render thread only. */
    public static void begin(RenderType renderType) {
        if (query == 0) query = GL15.glGenQueries();
        layer = renderType;
        GL15.glBeginQuery(GL15.GL_SAMPLES_PASSED, query);
    }

    /** Stops counting and adds what the pass wrote to its layer. */
    public static void end() {
        if (layer == null) return;
        GL15.glEndQuery(GL15.GL_SAMPLES_PASSED);
        SAMPLES.computeIfAbsent(layer, l -> new long[1])[0] += GL15.glGetQueryObjecti(query, GL15.GL_QUERY_RESULT);
        layer = null;
    }

    /** Marks the end of a frame; logs the averages every {@link #REPORT_FRAMES} frames and starts again. */
    public static void frame() {
        if (++frames < REPORT_FRAMES) return;
        StringBuilder report = new StringBuilder("Terrain samples per frame by layer:");
        SAMPLES.forEach((renderType, samples) -> report.append(' ').append(renderType).append('=').append(samples[0] / frames));
        LOGGER.info(report);
        SAMPLES.clear();
        frames = 0;
    }
}
