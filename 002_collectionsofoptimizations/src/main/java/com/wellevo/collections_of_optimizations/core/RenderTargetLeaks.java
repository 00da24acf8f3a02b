/*
 * Cleans up GL framebuffers that were reported as dropped without being destroyed. report queues
 * the work onto the client thread, where the GL context is current. free then confirms the
 * reported id still names a live framebuffer, reads which objects are really attached to it, and
 * deletes only those. The read framebuffer binding is saved and restored around the inspection,
 * and a shared counter throttles the warning log.
 */
package com.wellevo.collections_of_optimizations.core;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.TextureUtil;

import net.minecraft.client.Minecraft;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL30C;

/**
 * Frees the GL objects of render targets that were dropped without destroyBuffers(). Only objects still
 * attached to the reported framebuffer are released, and anything the main render target uses is skipped.
 */
public final class RenderTargetLeaks {

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
    /**
     * Count of targets freed so far, used only for log throttling. It is only changed inside free,
     * which runs through mc.execute.
     */
    private static int freed;

    private RenderTargetLeaks() {}

    public static void report(String className, int width, int height, int frameBufferId, int colorTextureId, int depthBufferId) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) return;
        // GL calls are made on the thread that owns the context, so freeing is queued rather than
        // done inline, with all ids captured as plain ints.
        mc.execute(() -> free(mc, className, width, height, frameBufferId, colorTextureId, depthBufferId));
    }

    private static void free(Minecraft mc, String className, int width, int height,
                             int frameBufferId, int colorTextureId, int depthBufferId) {
        RenderTarget main = mc.getMainRenderTarget();
        // If the id no longer names a framebuffer, nothing is touched, so a target already
        // destroyed elsewhere is not deleted twice.
        if (frameBufferId == main.frameBufferId || !GL30C.glIsFramebuffer(frameBufferId)) {
            return;
        }
        // Only the read binding is changed, and it is restored before any deletion, so the draw
        // framebuffer and the caller's binding stay as they were.
        int previous = GL11C.glGetInteger(GL30C.GL_READ_FRAMEBUFFER_BINDING);
        GlStateManager._glBindFramebuffer(GL30C.GL_READ_FRAMEBUFFER, frameBufferId);
        int colorKind = attachedAs(GL30C.GL_COLOR_ATTACHMENT0, colorTextureId);
        int depthKind = attachedAs(GL30C.GL_DEPTH_ATTACHMENT, depthBufferId);
        GlStateManager._glBindFramebuffer(GL30C.GL_READ_FRAMEBUFFER, previous);

        // A texture is released only when the framebuffer still holds that exact id as a texture
        // and it is not the main target's texture.
        if (colorKind == GL11C.GL_TEXTURE && colorTextureId != main.getColorTextureId()) {
            TextureUtil.releaseTextureId(colorTextureId);
        }
        if (depthKind == GL11C.GL_TEXTURE && depthBufferId != main.getDepthTextureId()) {
            TextureUtil.releaseTextureId(depthBufferId);
        } else if (depthKind == GL30C.GL_RENDERBUFFER) {
            GL30C.glDeleteRenderbuffers(depthBufferId);
        }
        GlStateManager._glDeleteFramebuffers(frameBufferId);

        // Log the first few, then only at powers of two.
        int n = ++freed;
        // Logs counts 1 through 8, then 16, 32, 64 and so on. bitCount(n) == 1 holds only for
        // powers of two, so the log gains one line each time the count doubles.
        if (n <= 8 || Integer.bitCount(n) == 1) {
            LOGGER.warn("Freed leaked render target #{}: {} {}x{}, dropped without destroyBuffers()",
                    n, className, width, height);
        }
    }

    /**
     * Returns the attachment's object type when the given name is attached at that point of the
     * bound read framebuffer, and 0 otherwise. A negative id returns 0 without any GL query.
     */
    private static int attachedAs(int attachment, int object) {
        if (object < 0) {
            return 0;
        }
        int type = GL30C.glGetFramebufferAttachmentParameteri(GL30C.GL_READ_FRAMEBUFFER, attachment,
                GL30C.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE);
        if (type == GL11C.GL_NONE) {
            return 0;
        }
        return GL30C.glGetFramebufferAttachmentParameteri(GL30C.GL_READ_FRAMEBUFFER, attachment,
                GL30C.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME) == object ? type : 0;
    }
}
