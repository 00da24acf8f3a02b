package com.wellevo.collections_of_optimizations.mixin.transmog;

import com.hidoni.transmog.RenderUtils;
import com.hidoni.transmog.TransmogUtils;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.FrameStamp;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Returns Transmog's appearance stack from {@code getItemBySlot} while it is called for
 * rendering on the client. Whether a stack is transmogged is classified once per frame and
 * memoized on the stack; stacks that are not transmogged are returned as the same instance.
 */
@Mixin({ Mob.class, Player.class, ArmorStand.class })
public abstract class MixinTransmogEquipment {

    // Read once at class load; the dist cannot change while running, so servers never reach the
    // rendering check.
    @Unique
    private static final boolean COO$CLIENT = FMLEnvironment.dist.isClient();

    @ModifyReturnValue(method = "getItemBySlot", at = @At("RETURN"))
    private ItemStack coo$transmogAppearance(ItemStack original) {
        // The memo lookup runs only on the client while rendering.
        if (COO$CLIENT
                && RenderUtils.isCalledForRendering()
                && coo$transmogged(original)) {
            return TransmogUtils.getAppearanceStackOrOriginal(original);
        }
        return original;
    }

    /** {@link TransmogUtils#isItemStackTransmogged}, memoized per frame onto the stack. */
    @Unique
    private static boolean coo$transmogged(ItemStack stack) {
        // When m_41782_ is false the stack is reported not transmogged without calling Transmog.
        if (!stack.m_41782_()) {
            return false;
        }
        // With the memo off every call asks Transmog directly and the stack's memo is left
        // untouched.
        if (!CoOConfig.transmogFrameMemo) {
            return TransmogUtils.isItemStackTransmogged(stack);
        }
        var memo = (FrameStamp.TransmogMemo) stack;
        int frame = FrameStamp.frame;
        // A stale frame falls through, recomputes and overwrites the memo.
        if (memo.coo$transmogFrame() == frame) {
            return memo.coo$transmogged();
        }
        boolean transmogged = TransmogUtils.isItemStackTransmogged(stack);
        memo.coo$transmogMemo(frame, transmogged);
        return transmogged;
    }
}
