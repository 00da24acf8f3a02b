/*
 * Changes Timm's BiomePlaylist in two ways, each gated by its own config flag. The creative
 * override cancels getCreativeMusic and asks getMusicSound for the biome under the local player.
 * Because the Music that getMusicSound constructs is itself redirected, creative music also goes
 * through TimmMusicCache when both flags are on.
 */
package com.wellevo.collections_of_optimizations.mixin.timm;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.TimmMusicCache;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tweaks Timm's {@code BiomePlaylist}: {@code Music} instances built by it are served from {@link TimmMusicCache}
 * when {@code timmCacheMusic} is on, and with {@code timmCreativeBiomeMusic} creative mode picks music from the
 * biome at the player's position instead.
 */
@Pseudo
@Mixin(targets = "com.github.charlyb01.timm.music.BiomePlaylist", remap = false)
public abstract class MixinTimmBiomePlaylist {
	/**
	 * Shadow of the playlist's own getMusicSound; the body never runs, because calls bind to the
	 * target method.
	 */
	@Shadow
	public static Music getMusicSound(ResourceLocation biomeId, RandomSource random) {
		throw new AssertionError();
	}

	@Inject(method = "getCreativeMusic", at = @At("HEAD"), cancellable = true)
	private static void coo$creativeUsesBiomePlaylist(RandomSource random, CallbackInfoReturnable<Music> cir) {
		if (!CoOConfig.timmCreativeBiomeMusic) {
			return;
		}

		// A null local player gives a null result, and the original body is still cancelled.
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		// The biome lookup at the player's block position yields an Optional key; an empty one
		// also gives null, otherwise the key's location picks the music through getMusicSound.
		cir.setReturnValue(player == null
			? null
			: player.m_9236_().m_204166_(player.m_20183_())
			.m_203543_()
			.map(key -> getMusicSound(key.m_135782_(), random))
			.orElse(null));
	}

	@Redirect(
		method = {"getMusicSound", "getCreativeMusic", "getMenuMusic"},
		at = @At(value = "NEW", target = "(Lnet/minecraft/core/Holder;IIZ)Lnet/minecraft/sounds/Music;")
	)
	private static Music coo$cachedMusic(Holder<SoundEvent> event, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
		// With caching off, each call builds a fresh Music with the same four arguments, just as
		// the replaced constructor would.
		return CoOConfig.timmCacheMusic
			? TimmMusicCache.get(event, minDelay, maxDelay, replaceCurrentMusic)
			: new Music(event, minDelay, maxDelay, replaceCurrentMusic);
	}
}
