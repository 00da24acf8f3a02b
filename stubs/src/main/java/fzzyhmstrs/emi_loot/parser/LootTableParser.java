// Stand-in for EMI Loot's LootTableParser: only the members this mod calls.
package fzzyhmstrs.emi_loot.parser;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Parses the server's loot tables into what EMI Loot sends to clients. */
public final class LootTableParser {
    private static final Map<ResourceLocation, Object> chestSenders = new HashMap<>();
    private static final Map<ResourceLocation, Object> blockSenders = new HashMap<>();
    private static final Map<ResourceLocation, Object> mobSenders = new HashMap<>();
    private static final Map<ResourceLocation, Object> gameplaySenders = new HashMap<>();
    private static final Map<ResourceLocation, Object> archaeologySenders = new HashMap<>();

    public static Object lootManager;
    public static Object registryOps;
    public static List<Object> parsedDirectDrops = new LinkedList<>();

    private LootTableParser() {}
}
