// Stand-in for Subtle Effects' GeyserType: only the members this mod calls.
package einstein.subtle_effects.ticking.tickers.geyser;

/** Kinds of geyser. */
public enum GeyserType {
    FLAME
}
