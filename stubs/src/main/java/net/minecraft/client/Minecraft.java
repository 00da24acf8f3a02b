// Stand-in for Minecraft's Minecraft client class: only the members this mod calls.
package net.minecraft.client;

import net.minecraft.client.renderer.texture.TextureManager;

/** The client. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final TextureManager textureManager = new TextureManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    private final java.util.Queue<Runnable> pendingRunnables = new java.util.concurrent.ConcurrentLinkedQueue<>();
    private com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget;

    /** Queues work for the render thread; {@link #runAllTasks()} runs it. */
    public void execute(Runnable task) {
        pendingRunnables.add(task);
    }

    public void runAllTasks() {
        for (Runnable task; (task = pendingRunnables.poll()) != null; ) task.run();
    }

    public com.mojang.blaze3d.pipeline.RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    /** One frame: its ticks and its render. */
    private void runTick(boolean renderLevel) {
        runAllTasks();
    }
}
