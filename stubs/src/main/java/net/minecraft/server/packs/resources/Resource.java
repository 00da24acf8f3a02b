// Stand-in for Minecraft's Resource: only the members this mod calls.
package net.minecraft.server.packs.resources;

/** A resource found in a pack. */
public class Resource {
}
