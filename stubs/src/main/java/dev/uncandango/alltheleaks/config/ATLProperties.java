// Stand-in for All The Leaks' ATLProperties: only the members this mod calls.
package dev.uncandango.alltheleaks.config;

/** The mod's settings. */
public class ATLProperties {
    private static final ATLProperties INSTANCE = new ATLProperties();

    public boolean showSummaryOnDebugScreen;

    public static ATLProperties get() {
        return INSTANCE;
    }
}
