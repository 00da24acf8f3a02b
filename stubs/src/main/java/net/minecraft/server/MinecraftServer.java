// Stand-in for Minecraft's MinecraftServer: only the members this mod calls.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A running server: its levels and its structure templates. */
public class MinecraftServer {
    private final List<ServerLevel> levels;
    private final StructureTemplateManager structureManager = new StructureTemplateManager();

    /** The first level is the overworld. */
    public MinecraftServer(List<ServerLevel> levels) {
        this.levels = List.copyOf(levels);
    }

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    public boolean isSameThread() {
        return false;
    }
}
