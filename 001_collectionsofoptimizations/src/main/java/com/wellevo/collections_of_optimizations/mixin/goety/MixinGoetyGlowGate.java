/*
 * Adds Goety's reasons for an entity to glow at the start of Minecraft.shouldEntityAppearGlowing.
 * A gate, rebuilt when ClientTickStamp.current() or the local player changes, ORs together every
 * precondition of the checks below, and while it is false the handler returns at once. When the
 * gate is true, each matching check sets the result to true, which cancels the original method; if
 * none matches, the original method runs.
 */
package com.wellevo.collections_of_optimizations.mixin.goety;

import com.Polarice3.Goety.client.events.ClientEvents;
import com.Polarice3.Goety.common.blocks.entities.OminousIdolBlockEntity;
import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.ally.illager.raider.RaiderServant;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.items.magic.CommandFocus;
import com.Polarice3.Goety.common.items.magic.CommandHorn;
import com.Polarice3.Goety.common.items.magic.OrderFocus;
import com.Polarice3.Goety.common.items.magic.TransferScroll;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;
import com.wellevo.collections_of_optimizations.core.ClientTickStamp;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Goety glow checks at the head of {@code Minecraft#shouldEntityAppearGlowing}.
 * <p>
 * Whether any of the checks can apply at all (tremor sense, a held focus, scroll, horn or grimoire,
 * sneaking/crouching, or a {@code ClientEvents.target}) is cached once per client tick and player,
 * so entities are skipped cheaply when none of them can make an entity glow.
 */
@Mixin(Minecraft.class)
public abstract class MixinGoetyGlowGate {

    /**
     * The stamp is paired with a null coo$player, which never equals the non-null player checked
     * below, so the first call with a player always rebuilds the gate.
     */
    @Unique
    private static int coo$stamp = Integer.MIN_VALUE;
    @Unique
    private static LocalPlayer coo$player;
    @Unique
    private static boolean coo$active;
    /**
     * Holds the item of the stack from WandUtil.findFocus, captured with the gate and reused by
     * the focus branches within the same stamp.
     */
    @Unique
    private static Item coo$focus;

    @Inject(method = "shouldEntityAppearGlowing", at = @At("HEAD"), cancellable = true)
    private void coo$goetyGlow(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        Minecraft mc = (Minecraft) (Object) this;
        LocalPlayer player = mc.f_91074_;
        // With no player, or for a non-living entity, nothing changes and the original method
        // decides.
        if (player == null || !(entity instanceof LivingEntity living)) {
            return;
        }

        int stamp = ClientTickStamp.current();
        if (stamp != coo$stamp || player != coo$player) {
            coo$stamp = stamp;
            coo$player = player;
            coo$focus = WandUtil.findFocus(player).m_41720_();
            // Every branch below needs at least one of these terms. The tremor branch needs the
            // effect, the focus branches need the cached item, the item branches need their
            // m_21055_ match, the raider branch needs m_6047_ or m_6144_, and the last branch
            // needs a non-null target, since entity is non-null here. So a false gate means no
            // branch could set true. The terms are read only on rebuild, so a change within a
            // stamp takes effect at the next one.
            coo$active = player.m_21023_((MobEffect) GoetyEffects.TREMOR_SENSE.get())
                    || coo$focus instanceof CommandFocus
                    || coo$focus instanceof OrderFocus
                    || player.m_21055_((Item) ModItems.TRANSFER_SCROLL.get())
                    || player.m_21055_((Item) ModItems.COMMAND_HORN.get())
                    || player.m_21055_((Item) ModItems.GRIMOIRE_OF_GRUDGES.get())
                    || player.m_21055_((Item) ModItems.GRIMOIRE_OF_GOODWILL.get())
                    || player.m_21055_((Item) ModItems.GRIMOIRE_OF_GROUNDING.get())
                    || player.m_6047_()
                    || player.m_6144_()
                    || ClientEvents.target != null;
        }

        if (!coo$active) {
            return;
        }

        if (player.m_21023_((MobEffect) GoetyEffects.TREMOR_SENSE.get())
                && player.m_20096_() && living.m_20096_()) {
            MobEffectInstance effect = player.m_21124_((MobEffect) GoetyEffects.TREMOR_SENSE.get());
            if (effect != null) {
                // The m_20270_ limit grows with the effect's m_19564_ value: 0 gives amp 0.5 and a
                // limit of 16, 1 gives 32, and 3 gives 64.
                float amp = (effect.m_19564_() + 1.0f) / 2.0f;
                if (player.m_20270_(living) <= 32.0f * amp) {
                    cir.setReturnValue(true);
                }
            }
        }

        // These branches test the cached focus item but fetch the stack again, because the servant
        // lookups take the stack itself.
        if (coo$focus instanceof CommandFocus) {
            LivingEntity servant = CommandFocus.getServantClient(player.m_9236_(), WandUtil.findFocus(player));
            if (servant != null && servant == living) {
                cir.setReturnValue(true);
            }
        } else if (coo$focus instanceof OrderFocus) {
            List<LivingEntity> summons = OrderFocus.getServantsClient(player.m_9236_(), WandUtil.findFocus(player));
            if (!summons.isEmpty() && summons.contains(living)) {
                cir.setReturnValue(true);
            }
        }

        if (player.m_21055_((Item) ModItems.TRANSFER_SCROLL.get())) {
            // Uses the m_21205_ stack when its item is the scroll, otherwise the m_21206_ stack.
            ItemStack scroll = player.m_21205_().m_150930_((Item) ModItems.TRANSFER_SCROLL.get())
                    ? player.m_21205_() : player.m_21206_();
            if (TransferScroll.hasSummon(scroll) && living == TransferScroll.getSummon(scroll)) {
                cir.setReturnValue(true);
            }
        }

        // Each remaining check stands alone; more than one may set true, which only repeats the
        // same result.
        if (player.m_21055_((Item) ModItems.COMMAND_HORN.get())
                && CommandHorn.getEntities(player.m_9236_(), player).contains(living)) {
            cir.setReturnValue(true);
        }

        if (player.m_21055_((Item) ModItems.GRIMOIRE_OF_GRUDGES.get())
                && SEHelper.getGrudgeEntities(player).contains(living)) {
            cir.setReturnValue(true);
        }
        if (player.m_21055_((Item) ModItems.GRIMOIRE_OF_GOODWILL.get())
                && SEHelper.getAllyEntities(player).contains(living)) {
            cir.setReturnValue(true);
        }
        if (player.m_21055_((Item) ModItems.GRIMOIRE_OF_GROUNDING.get())
                && SEHelper.getGroundedEntities(player).contains(living)) {
            cir.setReturnValue(true);
        }

        // A sneaking player looking at an ominous idol sees the raider servants linked to it.
        if (entity instanceof RaiderServant servant
                && (servant.canLinkToIdol() && (player.m_6047_() || player.m_6144_()))
                && mc.f_91073_ != null && mc.f_91077_ instanceof BlockHitResult hit) {
            // Looks up the block entity at the hit position; only an OminousIdolBlockEntity whose
            // id list contains this servant's m_19879_ value makes it glow.
            BlockEntity blockEntity = mc.f_91073_.m_7702_(hit.m_82425_());
            if (blockEntity instanceof OminousIdolBlockEntity idol && idol.getIds().contains(servant.m_19879_())) {
                cir.setReturnValue(true);
            }
        }

        if (ClientEvents.target == entity) {
            cir.setReturnValue(true);
        }
    }
}
