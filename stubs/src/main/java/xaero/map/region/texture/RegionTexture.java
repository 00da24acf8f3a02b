// Stand-in for Xaero's World Map's RegionTexture: only the members this mod calls.
package xaero.map.region.texture;

import xaero.map.misc.ConsistentBitArray;

/** One map tile's texture. */
public class RegionTexture {
    private final ConsistentBitArray heightValues;

    public RegionTexture() {
        this.heightValues = new ConsistentBitArray(13, 4096);
    }
}
