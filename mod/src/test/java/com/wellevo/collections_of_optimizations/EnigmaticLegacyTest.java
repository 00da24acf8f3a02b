/*
 * Checks that Enigmatic Legacy's creative tab handler, with
 * CoOConfig.enigmaticlegacyGroupTabMembers on, fills each tab only with the items that name it, in
 * the order they were registered. Items are registered straight into the item registry. A
 * BuildCreativeModeTabContentsEvent for one tab is then handed to the mod's handler, and the
 * accepted stacks are compared. An item registered after the first fill is left out while grouping
 * is on, and is picked up once grouping is off.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.aizistral.enigmaticlegacy.EnigmaticLegacy;
import com.aizistral.enigmaticlegacy.api.items.ICreativeTabMember;

import java.util.List;

import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import org.junit.jupiter.api.Test;

/** Enigmatic Legacy: a creative tab is filled from the members listed for it, in registry order, indexed once. */
class EnigmaticLegacyTest {
    @Test
    void eachTabGetsOnlyItsOwnMembers() throws Exception {
        Game.launch(Dist.CLIENT, null, "enigmaticlegacy");
        new Game().start();
        Scenes.eachTabGetsOnlyItsOwnMembers();
    }

    static final class Scenes {
        /**
         * Each member hands back one fixed stack, so a tab's contents can be compared against
         * these exact stacks.
         */
        static final class Member extends Item implements ICreativeTabMember {
            final CreativeModeTab tab;
            final ItemStack stack = new ItemStack();

            Member(CreativeModeTab tab) {
                this.tab = tab;
            }

            @Override
            public CreativeModeTab getCreativeTab() {
                return tab;
            }

            @Override
            public List<ItemStack> getCreativeTabStacks() {
                return List.of(stack);
            }
        }

        static <T extends Item> T register(String name, T item) {
            BuiltInRegistries.ITEM.register(ResourceKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("enigmaticlegacy", name)),
                    item, RegistrationInfo.BUILT_IN);
            return item;
        }

        static List<ItemStack> fill(CreativeModeTab tab) {
            // A fresh event for each fill, so every fill starts with nothing accepted.
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            new EnigmaticLegacy().onCreativeTabContents(event);
            return event.getAccepted();
        }

        static void eachTabGetsOnlyItsOwnMembers() {
            CreativeModeTab tabA = new CreativeModeTab();
            CreativeModeTab tabB = new CreativeModeTab();
            // Registry order is a1, b1, plain, no_tab, a2; the plain item and the member whose tab
            // is null belong in no tab.
            Member a1 = register("a1", new Member(tabA));
            Member b1 = register("b1", new Member(tabB));
            register("plain", new Item());
            register("no_tab", new Member(null));
            Member a2 = register("a2", new Member(tabA));
            CoOConfig.enigmaticlegacyGroupTabMembers = true;
            assertEquals(List.of(a1.stack, a2.stack), fill(tabA));
            assertEquals(List.of(b1.stack), fill(tabB));
            // A tab that no member names gets an empty list.
            assertEquals(List.of(), fill(new CreativeModeTab()));
            Member late = register("late", new Member(tabA));
            // late is missing: the grouping was built on the first fill and is not rebuilt when an
            // item is registered later.
            assertEquals(List.of(a1.stack, a2.stack), fill(tabA));
            CoOConfig.enigmaticlegacyGroupTabMembers = false;
            // With grouping off, the registry is read again, and late shows up after a2.
            assertEquals(List.of(a1.stack, a2.stack, late.stack), fill(tabA));
        }
    }
}
