// Stand-in for Create's Contraption: only the members this mod calls.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.content.contraptions.render.ClientContraption;

import java.util.concurrent.atomic.AtomicReference;

/** The blocks a contraption entity carries; on the client, their render data. */
public class Contraption {
    private final AtomicReference<ClientContraption> clientContraption = new AtomicReference<>();
}
