// Stand-in for Minecraft's Font: only the members this mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;
import org.joml.Matrix4f;

/** The text renderer. */
public class Font {
    private boolean filterFishyGlyphs;

    public void drawInBatch8xOutline(FormattedCharSequence text, float x, float y, int color, int backgroundColor,
            Matrix4f pose, MultiBufferSource bufferSource, int packedLightCoords) {
        // The sink drops every glyph, so this stub draws nothing, while Minecraft draws eight
        // background-coloured copies and then the text.
        FormattedCharSink output = (index, style, codePoint) -> true;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (dx != 0 || dy != 0) {
                    text.accept((index, style, codePoint) -> filterFishyGlyphs && codePoint > 0xFFFF
                            || output.accept(index, style.withColor(backgroundColor), codePoint));
                }
            }
        }
    }
}
