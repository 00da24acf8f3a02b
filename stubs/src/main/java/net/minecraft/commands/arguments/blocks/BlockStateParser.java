// Stand-in for Minecraft's BlockStateParser: only the members this mod calls.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.block.Block;

/** Reads block states written as {@code namespace:path[key=value,...]}. */
public final class BlockStateParser {
    private BlockStateParser() {}

    /** Checks the syntax of the id and the property list; the result is not kept. */
    public static Object parseForBlock(HolderLookup<Block> lookup, String input, boolean allowNbt) throws CommandSyntaxException {
        int bracket = input.indexOf('[');
        String id = bracket < 0 ? input : input.substring(0, bracket);
        if (id.isEmpty() || !id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+")) throw new CommandSyntaxException("Invalid block id: " + id);
        if (bracket >= 0) {
            String tail = input.substring(bracket);
            if (!tail.matches("\\[([a-z0-9_]+=[a-z0-9_]+(,[a-z0-9_]+=[a-z0-9_]+)*)?]")) {
                throw new CommandSyntaxException("Invalid properties: " + tail);
            }
        }
        return id;
    }
}
