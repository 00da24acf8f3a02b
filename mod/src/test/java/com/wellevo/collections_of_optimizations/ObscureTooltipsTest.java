/*
 * Checks that Obscure Tooltips suppresses Lodestone's screen particles for item icons drawn inside
 * a tooltip, while icons drawn elsewhere still produce them. The fake icon component calls the
 * same early-particle hook that item drawing uses. The particle list records where each particle
 * would appear.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.obscuria.tooltips.client.TooltipRenderer;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;

import org.joml.Vector2i;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import team.lodestar.lodestone.handlers.screenparticle.ScreenParticleHandler;

/** Obscure Tooltips: item icons drawn inside a tooltip get no screen particles; icons outside one keep them. */
class ObscureTooltipsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "obscure_tooltips");
        new Game().start();
    }

    @Test
    void iconsInsideATooltipGetNoParticles() {
        Scenes.iconsInsideATooltipGetNoParticles();
    }

    static final class Scenes {
        static void iconsInsideATooltipGetNoParticles() {
            ItemStack gem = new ItemStack(new Item());
            ClientTooltipComponent icon = new ClientTooltipComponent() {
                @Override
                public void renderImage(Font font, int x, int y, GuiGraphics graphics) {
                    // Lodestone's hook in item drawing: the icon's screen particles come first.
                    ScreenParticleHandler.renderItemStackEarly(new PoseStack(), gem, x, y);
                }
            };
            // The tooltip at 100, 50 draws the icon but, with suppression on, adds nothing to the
            // particle list.
            assertTrue(TooltipRenderer.render(new GuiGraphics(), null, List.of(icon), 100, 50, null));
            ScreenParticleHandler.renderItemStackEarly(new PoseStack(), gem, 20, 30);
            // A particle is recorded 8 to the right of and 8 below the hook's position, so 20, 30
            // becomes 28, 38.
            assertEquals(List.of(new Vector2i(28, 38)), ScreenParticleHandler.PARTICLES, "only the icon outside the tooltip");
            CoOConfig.obscureTooltipsNoIconParticles = false;
            TooltipRenderer.render(new GuiGraphics(), null, List.of(icon), 100, 50, null);
            // The list is not cleared between calls, so the earlier entry stays first. By the same
            // offset of 8, the new entry at 120, 46 means the tooltip drew its icon at 112, 38.
            assertEquals(List.of(new Vector2i(28, 38), new Vector2i(120, 46)), ScreenParticleHandler.PARTICLES);
            CoOConfig.obscureTooltipsNoIconParticles = true;
        }
    }
}
