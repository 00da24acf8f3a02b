package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.ArmorPathCache;
import com.wellevo.collections_of_optimizations.core.OutlineStyleMemo;

import java.util.Locale;

import net.minecraft.network.chat.Style;

import org.junit.jupiter.api.Test;

/** Render helpers: the outline style memo, the armour path cache. */
class VanillaRenderTest {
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
}
