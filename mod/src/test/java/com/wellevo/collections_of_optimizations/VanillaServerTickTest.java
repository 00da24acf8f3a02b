/*
 * Checks on a dedicated-server launch that a block holder's is(tag) agrees with plain list
 * membership. Four tag sets are bound one after another to the same holder, and all 80 keys are
 * asked about in every round. At the end, every key must have been given a positive number.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.TagKeyNumber;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Server tick work: tag checks on registry holders answered from numbered tags. */
class VanillaServerTickTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
    }

    @Test
    void holdersAnswerTagChecksFromNumberedTagsAsTheirTagSetDoes() {
        Scenes.tags();
    }

    static final class Scenes {
        static void tags() {
            List<TagKey<Block>> keys = new ArrayList<>();
            // 80 keys, so numbers run past 64.
            for (int i = 0; i < 80; i++) keys.add(TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("test", "tag_" + i)));
            Holder.Reference<Block> holder = new Holder.Reference<>(new Block());
            // Sets scanned and searched, more than 64 numbers so some share a summary bit, the tags bound anew each time.
            for (List<TagKey<Block>> tags : List.of(List.of(keys.get(3)), List.of(keys.get(0), keys.get(70)),
                    List.of(keys.get(1), keys.get(2), keys.get(64), keys.get(65), keys.get(79)), keys.subList(10, 30))) {
                // Each bindTags replaces the earlier set; an answer kept from an earlier set would
                // fail the assertions that follow.
                holder.bindTags(tags);
                for (TagKey<Block> key : keys) assertEquals(tags.contains(key), holder.is(key), key.location() + " in " + tags.size());
            }
            // The cast goes through Object because TagKey, a record, does not declare TagKeyNumber
            // at compile time.
            for (TagKey<Block> key : keys) assertTrue(((TagKeyNumber) (Object) key).coo$tagNumber() > 0, "numbered when asked about");
        }
    }
}
