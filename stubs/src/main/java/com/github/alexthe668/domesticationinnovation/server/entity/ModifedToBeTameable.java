// Stand-in for Domestication Innovation's ModifedToBeTameable: only the members this mod calls.
package com.github.alexthe668.domesticationinnovation.server.entity;

/** Marks the vanilla animals the mod makes tameable. */
public interface ModifedToBeTameable {
}
