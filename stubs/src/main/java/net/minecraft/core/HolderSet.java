// Stand-in for Minecraft's HolderSet: only the members this mod calls.
package net.minecraft.core;

import java.util.List;

/** A set of holders, such as a tag's contents. */
public interface HolderSet<T> {
    boolean contains(Holder<T> holder);

    static <T> HolderSet<T> direct(List<Holder<T>> holders) {
        return holder -> holders.stream().anyMatch(h -> h.value() == holder.value());
    }
}
