// Stand-in for Gnetum's PassManager: only the members this mod calls.
package me.decce.gnetum;

/** Decides which HUD elements are drawn from the cache. */
public class PassManager {
    public boolean cachingDisabled(String s) {
        return Gnetum.uncachedElements.has(s) || !Gnetum.getCacheSetting(s).enabled.get();
    }

    public boolean cachingDisabled(String s, ElementType elementType) {
        return Gnetum.uncachedElements.has(s, elementType) || !Gnetum.getCacheSetting(s, elementType).enabled.get();
    }
}
