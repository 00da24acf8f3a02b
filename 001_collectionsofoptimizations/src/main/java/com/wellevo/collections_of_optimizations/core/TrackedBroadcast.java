package com.wellevo.collections_of_optimizations.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Sends a channel message to the clients tracking one entity, through the level's chunk
 * source broadcast rather than {@code PacketDistributor.TRACKING_ENTITY}.
 */
public final class TrackedBroadcast {

    private TrackedBroadcast() {
    }

    /**
     * Dimension in which the last entity was found; it is tried first on the next send.
     */
    private static ResourceKey<Level> lastDimension;

    /**
     * @return whether the packet was delivered this way. When {@code false}, callers fall
     *         back to their usual send.
     */
    public static boolean send(SimpleChannel channel, Object message, int entityId) {
        // A negative id is never looked up; the caller falls back to its usual send.
        if (entityId < 0) {
            return false;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Without a running server there are no tracking players to reach this way.
        if (server == null || !server.m_18695_()) {
            return false;
        }
        // The remembered dimension is tried first, so an entity that stays in one level costs a
        // single lookup.
        ServerLevel level = lastDimension == null ? null : server.m_129880_(lastDimension);
        Entity entity = level == null ? null : level.m_6815_(entityId);
        if (entity == null) {
            // Every level is searched, including the one just tried. lastDimension changes only
            // when the entity turns up here.
            for (ServerLevel candidate : server.m_129785_()) {
                entity = candidate.m_6815_(entityId);
                if (entity != null) {
                    level = candidate;
                    lastDimension = candidate.m_46472_();
                    break;
                }
            }
            if (entity == null) {
                // No level of this server holds the entity.
                return false;
            }
        }
        // Sends the converted packet to every player tracking the entity.
        level.m_7726_().m_8394_(entity, channel.toVanillaPacket(message, NetworkDirection.PLAY_TO_CLIENT));
        // True only once the packet has been handed to the level's broadcast.
        return true;
    }
}
