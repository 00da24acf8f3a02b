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
 * Frees render targets that were dropped without {@code destroyBuffers()}: the framebuffer and its color
 * and depth attachments are deleted on the render thread, and the event is logged.
 */
public final class RenderTargetLeaks {
    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
    /**
     * Only free, which runs on the render thread, changes this counter, so it is a plain int.
     */
    private static int freed;

    private RenderTargetLeaks() {
    }

    /** Queues the cleanup onto the render thread. */
    public static void report(String owner, int width, int height, int framebuffer, int color, int depth) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Without a client instance nothing is queued and the handles stay allocated.
        if (minecraft != null) {
            // GL calls must run on the render thread, so the cleanup is queued rather than run
            // here.
            minecraft.execute(() -> free(minecraft, owner, width, height, framebuffer, color, depth));
        }
    }

    private static void free(Minecraft minecraft, String owner, int width, int height, int framebuffer, int color, int depth) {
        RenderTarget main = minecraft.m_91385_();
        // Never touch the main framebuffer or a handle that is no longer a framebuffer.
        if (framebuffer == main.f_83920_ || !GL30C.glIsFramebuffer(framebuffer)) {
            return;
        }
        // The read binding is saved and restored around the attachment queries.
        int boundRead = GL11C.glGetInteger(GL30C.GL_READ_FRAMEBUFFER_BINDING);
        GlStateManager._glBindFramebuffer(GL30C.GL_READ_FRAMEBUFFER, framebuffer);
        // Both queries run while the leaked framebuffer is bound for reading.
        int colorType = attachedAs(GL30C.GL_COLOR_ATTACHMENT0, color);
        int depthType = attachedAs(GL30C.GL_DEPTH_ATTACHMENT, depth);
        GlStateManager._glBindFramebuffer(GL30C.GL_READ_FRAMEBUFFER, boundRead);
        // Only a target whose color attachment is still the reported texture is freed.
        if (colorType != GL11C.GL_TEXTURE || color == main.m_83975_()) {
            return;
        }
        // Color goes first. Depth is released according to its attached type, and a depth texture
        // shared with the main target is kept.
        TextureUtil.releaseTextureId(color);
        if (depthType == GL11C.GL_TEXTURE && depth != main.m_83980_()) {
            TextureUtil.releaseTextureId(depth);
        } else if (depthType == GL30C.GL_RENDERBUFFER) {
            GL30C.glDeleteRenderbuffers(depth);
        }
        // The framebuffer is deleted last, after its attachments.
        GlStateManager._glDeleteFramebuffers(framebuffer);
        int count = ++freed;
        // Logs the first eight, then only powers of two (16, 32, 64 and so on), so a steady leak
        // adds few log lines.
        if (count <= 8 || Integer.bitCount(count) == 1) {
            LOGGER.warn("Freed leaked render target #{}: {} {}x{}, dropped without destroyBuffers()",
                    count, owner, width, height);
        }
    }

    /**
     * The object type attached at the given point of the bound read framebuffer when its name equals
     * {@code expected}, otherwise 0. The name is read only behind a non-zero type.
     */
    private static int attachedAs(int attachment, int expected) {
        // A negative expected name never matches, and no GL query is made for it.
        if (expected < 0) {
            return 0;
        }
        int type = GL30C.glGetFramebufferAttachmentParameteri(GL30C.GL_READ_FRAMEBUFFER, attachment,
                GL30C.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE);
        // Type 0 is GL_NONE, meaning nothing is attached at this point.
        if (type == 0) {
            return 0;
        }
        return GL30C.glGetFramebufferAttachmentParameteri(GL30C.GL_READ_FRAMEBUFFER, attachment,
                GL30C.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME) == expected ? type : 0;
    }
}
