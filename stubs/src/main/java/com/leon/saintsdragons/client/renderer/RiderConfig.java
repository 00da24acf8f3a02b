// Stand-in for Saint's Dragons' RiderConfig: only the members this mod calls.
package com.leon.saintsdragons.client.renderer;

import java.util.Map;

/** The seats a dragon offers its riders, by dragon. */
public final class RiderConfig {
    private RiderConfig() {}

    public static RiderSpec getSpec(Object dragon) {
        return null;
    }

    /** A dragon's seats by name. */
    public record RiderSpec(Map<String, SeatSpec> seats) {}

    /** A seat and the model bone it sits on. */
    public record SeatSpec(String boneName) {}
}
