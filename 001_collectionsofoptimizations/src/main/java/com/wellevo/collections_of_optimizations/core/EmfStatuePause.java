package com.wellevo.collections_of_optimizations.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.utils.EMFEntity;

/**
 * Pauses EMF animations on Supplementaries statue block entities.
 */
public final class EmfStatuePause {

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    /**
     * Set during client setup before the pause condition is registered. The condition is only
     * registered when this is non-null.
     */
    private static BlockEntityType<?> statue;

    private EmfStatuePause() { }

    public static void register(IEventBus modBus) {
        // Client setup is posted on the mod event bus, not the game bus.
        modBus.addListener(EmfStatuePause::onClientSetup);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        statue = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("supplementaries", "statue"));
        if (statue == null) {
            // No statue block entity registered, so there is nothing to pause.
            return;
        }

        try {
            // On an Exception the failure is logged and statues keep animating.
            EMFAnimationApi.registerPauseCondition(EmfStatuePause::isStatue);
        } catch (Exception e) {
            LOGGER.warn("Could not pause EMF animations on statues", e);
        }
    }

    /** Whether the EMF entity is a statue block entity. */
    private static Boolean isStatue(EMFEntity entity) {
        // Compares by identity, so only the registered statue type matches.
        return entity instanceof BlockEntity blockEntity && blockEntity.getType() == statue;
    }
}
