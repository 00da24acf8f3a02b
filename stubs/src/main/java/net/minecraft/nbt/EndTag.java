// Stand-in for Minecraft's EndTag: only the members this mod calls.
package net.minecraft.nbt;

/** The empty NBT value. */
public final class EndTag implements Tag {
    private EndTag() {}

    @Override
    public EndTag copy() {
        return this;
    }
}
