package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.sonmok14.fromtheshadows.server.items.PlagueDoctorMaskItem;
import net.sonmok14.fromtheshadows.server.utils.event.ServerEvents;

import org.junit.jupiter.api.Test;

/** The tick handler runs only for entities that wear the mask (or a kind of it) in an armour slot, and for non-living ones. */
class FromTheShadowsTest {
    @Test
    void unmaskedEntitiesSkipTheHandler() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "fromtheshadows");
        Scenes.ticks();
    }

    static final class Scenes {
        static final class GildedMask extends PlagueDoctorMaskItem {
        }

        static void ticks() {
            ServerEvents events = new ServerEvents();
            LivingEntity plain = new LivingEntity(null);
            plain.setItemSlot(EquipmentSlot.HEAD, new ItemStack(new Item()));
            plain.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(new PlagueDoctorMaskItem()));
            events.onLivingUpdateEvent(new EntityTickEvent.Pre(plain));
            assertEquals(0, events.handled);
            LivingEntity masked = new LivingEntity(null);
            masked.setItemSlot(EquipmentSlot.FEET, new ItemStack(new GildedMask()));
            events.onLivingUpdateEvent(new EntityTickEvent.Pre(masked));
            events.onLivingUpdateEvent(new EntityTickEvent.Pre(new Entity(null)));
            assertEquals(2, events.handled);
        }
    }
}
