// Stand-in for Minecraft's Resource: only the members this mod calls.
package net.minecraft.server.packs.resources;

/** A file of a resource pack. */
public class Resource {
}
