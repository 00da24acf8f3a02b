/*
 * Checks that pets with Domestication Innovation's healing aura are found by
 * DomesticationHealers.nearby for pets of the same owner. This is checked both for a pet enchanted
 * during play and for a pet whose data already holds the enchantment when it joins a level. The
 * pet helper sets only the owner, so a healer and a patient differ only by the enchantment.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.DomesticationHealers;

import com.github.alexthe668.domesticationinnovation.server.CommonProxy;
import com.github.alexthe668.domesticationinnovation.server.enchantment.DIEnchantmentRegistry;
import com.github.alexthe668.domesticationinnovation.server.entity.TameableUtils;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.TamableAnimal;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A pet with the healing aura is known to the pets beside it once it is enchanted, or once it joins a level. */
class DomesticationInnovationTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "domesticationinnovation");
        new Game().start();
    }

    @Test
    void petEnchantedWithTheAuraIsAHealerNearby() {
        Scenes.petEnchantedWithTheAuraIsAHealerNearby();
    }

    @Test
    void loadedPetWithTheAuraIsAHealerOnceItJoins() {
        Scenes.loadedPetWithTheAuraIsAHealerOnceItJoins();
    }

    static final class Scenes {
        static TamableAnimal pet(ServerLevel level, UUID owner) {
            TamableAnimal pet = new TamableAnimal(level);
            pet.setOwnerUUID(owner);
            return pet;
        }

        static void petEnchantedWithTheAuraIsAHealerNearby() {
            ServerLevel level = new ServerLevel();
            UUID owner = UUID.randomUUID();
            TamableAnimal healer = pet(level, owner);
            TamableAnimal patient = pet(level, owner);
            // Adding the enchantment is the only step in this scene that can make the pet known as
            // a healer.
            TameableUtils.addEnchant(healer, DIEnchantmentRegistry.HEALING_AURA, 1);
            assertEquals(List.of(healer), DomesticationHealers.nearby(patient));
            // A pet in the same level but with a different owner finds no healer, so healers are
            // matched by owner.
            assertTrue(DomesticationHealers.nearby(pet(level, UUID.randomUUID())).isEmpty(), "another owner's pet");
        }

        static void loadedPetWithTheAuraIsAHealerOnceItJoins() {
            UUID owner = UUID.randomUUID();
            TamableAnimal saved = pet(new ServerLevel(), owner);
            TameableUtils.addEnchant(saved, DIEnchantmentRegistry.HEALING_AURA, 1);
            // The same pet loaded into another level: its data comes from the save, not from an enchanting.
            ServerLevel level = new ServerLevel();
            TamableAnimal healer = pet(level, owner);
            CompoundTag data = saved.getPersistentData();
            // Copying each persistent key onto a fresh pet gives it the enchantment without
            // addEnchant being called. copy() keeps the two pets from sharing tag objects.
            for (String key : data.getAllKeys()) healer.getPersistentData().put(key, data.get(key).copy());
            TamableAnimal patient = pet(level, owner);
            // With the data present but no join seen yet, the healer is not found.
            assertTrue(DomesticationHealers.nearby(patient).isEmpty());
            // Domestication Innovation's join handler is what makes the loaded pet known as a
            // healer.
            new CommonProxy().onEntityJoinWorldEvent(new EntityJoinLevelEvent(healer, level));
            assertEquals(List.of(healer), DomesticationHealers.nearby(patient));
        }
    }
}
