// Stand-in for Immersive Optimization's Config: only the members this mod calls.
package net.conczin.immersive_optimization.config;

/** Immersive Optimization's settings. */
public class Config {
    private static final Config INSTANCE = new Config();

    public boolean enableBlockEntities = true;

    public static Config getInstance() {
        return INSTANCE;
    }
}
