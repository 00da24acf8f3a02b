package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.OutlineStyleMemo;

import net.minecraft.network.chat.Style;

import org.junit.jupiter.api.Test;

/** Render helpers: the outline style memo. */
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
}
