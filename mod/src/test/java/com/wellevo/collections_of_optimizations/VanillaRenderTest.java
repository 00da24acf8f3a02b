package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.ArmorPathCache;
import com.wellevo.collections_of_optimizations.core.OutlineStyleMemo;
import com.wellevo.collections_of_optimizations.core.RenderTargetLeaks;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Style;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Render helpers: the outline style memo, the armour path cache, leaked render targets left to the render thread. */
class VanillaRenderTest {
    @BeforeAll
    static void launch() throws Exception {
        Game.launch(Dist.CLIENT, null);
    }

    @Test
    void styleMemoAnswersOnlyForTheSameStyleAndColour() {
        Style style = Style.EMPTY.withColor(0xFFFFFF);
        Style result = style.withColor(0x000000);
        OutlineStyleMemo memo = new OutlineStyleMemo(style, 0x000000, result);
        assertTrue(memo.matches(style, 0x000000));
        assertSame(result, memo.result());
        assertFalse(memo.matches(style, 0x000001));
        assertFalse(memo.matches(Style.EMPTY.withColor(0xFFFFFF), 0x000000));
    }

    @Test
    void armorPathCacheKeysOnFormatAndArgumentContents() {
        String format = "%s:textures/models/armor/%s_layer_%d%s.png";
        Object[] args = {"minecraft", "iron", 1, ""};
        assertNull(ArmorPathCache.get(Locale.ROOT, format, args));
        String path = String.format(Locale.ROOT, format, args);
        assertSame(path, ArmorPathCache.put(Locale.ROOT, format, args, path));
        args[1] = "gold";
        assertNull(ArmorPathCache.get(Locale.ROOT, format, args), "the cache keeps its own copy of the arguments");
        assertEquals(path, ArmorPathCache.get(Locale.ROOT, format, new Object[] {"minecraft", "iron", 1, ""}));
        assertSame(path, ArmorPathCache.put(Locale.ROOT, format, new Object[] {"minecraft", "iron", 1, ""}, new String(path)));
        assertNull(ArmorPathCache.get(null, format, new Object[] {"minecraft", "iron", 1, ""}));
    }

    @Test
    void leakedRenderTargetIsQueuedForTheRenderThread() {
        Scenes.leak();
    }

    static final class Scenes {
        static void leak() {
            int before = Minecraft.getInstance().getPendingTasksCount();
            // Freeing needs the GL context, so the report only queues it: no GL call is made here.
            RenderTargetLeaks.report("LeakedTarget", 16, 16, 5, 6, 7);
            assertEquals(before + 1, Minecraft.getInstance().getPendingTasksCount());
        }
    }
}
