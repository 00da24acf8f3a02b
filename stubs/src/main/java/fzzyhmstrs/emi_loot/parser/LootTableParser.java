// Stand-in for EMI Loot's LootTableParser: only the members this mod calls.
package fzzyhmstrs.emi_loot.parser;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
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

    /**
     * Replaces the senders with the given tables, each kept under its name in the senders of its folder
     * (chests, blocks, entities, gameplay, archaeology); a table of another folder is not sent.
     */
    public static <T> void parseTables(Registry<T> tables) {
        List<Map<ResourceLocation, Object>> senders = List.of(chestSenders, blockSenders, mobSenders, gameplaySenders, archaeologySenders);
        List<String> folders = List.of("chests/", "blocks/", "entities/", "gameplay/", "archaeology/");
        senders.forEach(Map::clear);
        for (T table : tables) {
            ResourceLocation id = tables.getKey(table);
            for (int i = 0; i < folders.size(); i++) {
                if (id.getPath().startsWith(folders.get(i))) senders.get(i).put(id, table);
            }
        }
    }
}
