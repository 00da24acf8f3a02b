// Stand-in for Minecraft's TagFile: only the members this mod calls.
package net.minecraft.tags;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The contents of a tag file: its entries and whether it replaces earlier ones. */
public record TagFile(List<TagEntry> entries, boolean replace) {
    public static final Codec<TagFile> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(TagFile file, DynamicOps<T> ops, T prefix) {
            Map<T, T> map = new LinkedHashMap<>();
            map.put(ops.createString("replace"), ops.createBoolean(file.replace()));
            map.put(ops.createString("values"), ops.createList(file.entries().stream().map(entry -> ops.createString(entry.toString()))));
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> DataResult<Pair<TagFile, T>> decode(DynamicOps<T> ops, T input) {
            return null;
        }
    };
}
