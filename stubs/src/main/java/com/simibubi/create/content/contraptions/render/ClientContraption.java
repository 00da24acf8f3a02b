// Stand-in for Create's ClientContraption: only the members this mod calls.
package com.simibubi.create.content.contraptions.render;

import net.minecraft.world.level.LevelAccessor;

/** A contraption's client-side render data, with the level its blocks render in. */
public class ClientContraption {
    private final LevelAccessor renderLevel;

    public ClientContraption(LevelAccessor renderLevel) {
        this.renderLevel = renderLevel;
    }

    public LevelAccessor getRenderLevel() {
        return renderLevel;
    }
}
