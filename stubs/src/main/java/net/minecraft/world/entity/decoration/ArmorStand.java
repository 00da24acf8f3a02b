// Stand-in for Minecraft's ArmorStand: only the members this mod calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** An armour stand. */
public class ArmorStand extends LivingEntity {
    public ArmorStand(Level level) {
        super(level);
    }

    public boolean isMarker() {
        return false;
    }

    public InteractionResult interactAt(Player player, Vec3 pos, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        super.setItemSlot(slot, stack);
    }

    public void readAdditionalSaveData(CompoundTag tag) {
    }

    /** Falls, faster each tick, while nothing is below it; standing, it keeps still. The stand-in moves without collisions. */
    @Override
    public void tick() {
        setOnGround(!level().isEmptyBlock(getBlockPosBelowThatAffectsMyMovement()));
        if (onGround()) return;
        Vec3 delta = getDeltaMovement();
        setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
        setDeltaMovement(new Vec3(delta.x * 0.91, (delta.y - 0.08) * 0.98, delta.z * 0.91));
    }
}
