// Stand-in for Supplementaries' ChunkHolderMixin: only the members this mod calls.
package net.mehvahdjukaar.supplementaries.mixins.neoforge;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundLevelChunkPacketData;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A handler that sends the data mods keep on a block entity along with the chunk's entry for it. */
@Mixin(value = ClientboundLevelChunkPacketData.BlockEntityInfo.class, remap = false)
public abstract class ChunkHolderMixin {
    @Shadow
    @Final
    private CompoundTag tag;

    @Inject(method = "create", at = @At("RETURN"))
    private static void sendBlockEntityCaps(BlockEntity blockEntity, CallbackInfoReturnable<ClientboundLevelChunkPacketData.BlockEntityInfo> cir) {
        CompoundTag caps = blockEntity.getPersistentData();
        if (!caps.getAllKeys().isEmpty()) ((ChunkHolderMixin) (Object) cir.getReturnValue()).tag.put("supplementaries:caps", caps.copy());
    }
}
