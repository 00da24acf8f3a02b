/*
 * One slot of memory for restyling outlined text: the style and colour last passed to
 * Style.withColor and the style it gave.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.network.chat.Style;

/** The last {@code style.withColor(color)} call and its result. */
public record OutlineStyleMemo(Style style, int color, Style result) {
    /** True only for the same style instance and the same colour. */
    public boolean matches(Style style, int color) {
        return this.style == style && this.color == color;
    }
}
