// Stand-in for Minecraft's RegistrationInfo: only the members this mod calls.
package net.minecraft.core;

/** How an entry came to be registered. */
public record RegistrationInfo(boolean builtIn) {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo(true);
}
