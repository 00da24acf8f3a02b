// Stand-in for Aquamirae's MultipartEntity: only the members this mod calls.
package dev.obscuria.aquamirae.api.common.entity;

/** An entity made of several parts. */
public interface MultipartEntity {
}
