// Stand-in for Citadel's interface of a server whose tick length it sets: only the members this mod calls.
package com.github.alexthe666.citadel.server.tick;

/** A server whose tick length Citadel sets; Citadel's mixin makes the server one. */
public interface ModifiableTickRateServer {
    /** Makes each tick of the server last the given milliseconds. */
    void setGlobalTickLengthMs(long ms);
}
