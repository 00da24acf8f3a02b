// Stand-in for EMI Loot's main class: only the members this mod calls.
package fzzyhmstrs.emi_loot;

import com.google.gson.JsonElement;

import fzzyhmstrs.emi_loot.parser.LootTableParser;

import net.minecraft.core.WritableRegistry;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.packs.resources.ResourceManager;

/** EMI Loot; parses the loot tables it shows. */
public final class EMILoot {
    private EMILoot() {}

    /** Parses the tables of the loot-table registry into what is sent to clients. */
    public static void parseTables(ResourceManager manager, WritableRegistry<?> registry, RegistryOps<JsonElement> ops) {
        LootTableParser.parseTables(registry);
    }
}
