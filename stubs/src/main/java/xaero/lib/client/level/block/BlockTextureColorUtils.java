// Stand-in for Xaero's library's BlockTextureColorUtils: only the members this mod calls.
package xaero.lib.client.level.block;

import net.minecraft.resources.ResourceLocation;

/** Averages block texture colours. */
public class BlockTextureColorUtils {
    public void requestCachedColoursClear() {
    }

    public int getUncachedTextureColor(ResourceLocation identifier, boolean exceptionOnBlack) {
        return identifier.hashCode() & 0xFFFFFF;
    }
}
