// Stand-in for Minecraft's DebugScreenOverlay: only the members this mod calls.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** The F3 overlay: its left (game) and right (system) text. */
public class DebugScreenOverlay {
    /** The version and the particle count. */
    protected List<String> getGameInformation() {
        return new ArrayList<>(List.of("Minecraft 1.21.1", "P: " + Minecraft.getInstance().particleEngine.countParticles()));
    }

    /** The Java version and the block the crosshair is on. */
    protected List<String> getSystemInformation() {
        List<String> lines = new ArrayList<>(List.of("Java: " + Runtime.version()));
        if (Minecraft.getInstance().hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            BlockPos pos = hit.getBlockPos();
            lines.add("Targeted Block: " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ());
        }
        return lines;
    }
}
