// Stand-in for Minecraft's BuiltInRegistries: only the members this mod calls.
package net.minecraft.core.registries;

import java.util.Iterator;
import java.util.List;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.world.level.block.Block;

/** The built-in registries. */
public final class BuiltInRegistries {
    public static final DefaultedRegistry<Block> BLOCK = new DefaultedRegistry<>() {
        @Override
        public Iterator<Block> iterator() {
            return List.<Block>of().iterator();
        }
    };

    private BuiltInRegistries() {}
}
