// Stand-in for Minecraft's MinecraftServer: only the members this mod calls.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.server.players.PlayerList;

/** A running server: its levels, its registries, its structure templates, its players and its tick rate. */
public class MinecraftServer {
    private final List<ServerLevel> levels;
    private final StructureTemplateManager structureManager;
    private final RegistryAccess registryAccess;

    /** The first level is the overworld. */
    public MinecraftServer(List<ServerLevel> levels) {
        this(levels, null, null);
    }

    /** Its structure templates load from the given resources. */
    public MinecraftServer(List<ServerLevel> levels, ResourceManager resources) {
        this(levels, resources, null);
    }

    /** Its world's registries (biomes and the like) are the given ones. */
    public MinecraftServer(List<ServerLevel> levels, ResourceManager resources, RegistryAccess registryAccess) {
        this.levels = List.copyOf(levels);
        this.structureManager = new StructureTemplateManager(resources);
        this.registryAccess = registryAccess;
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

    private final Thread serverThread = Thread.currentThread();
    private int tickCount;

    /** True on the thread that made the server, which runs its ticks. */
    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    public int getTickCount() {
        return tickCount;
    }

    private boolean running = true;

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public boolean isRunning() {
        return running;
    }

    private void prepareLevels(ChunkProgressListener listener) {
        ServerChunkCache cache = overworld().getChunkSource();
        int ticking = cache.getTickingGenerated();
    }

    public int getPlayerCount() {
        return 0;
    }

    private final PlayerList playerList = new PlayerList();
    private final ServerTickRateManager tickRateManager = new ServerTickRateManager(this);

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerTickRateManager tickRateManager() {
        return tickRateManager;
    }
}
