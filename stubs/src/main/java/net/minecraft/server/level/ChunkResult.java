// Stand-in for Minecraft's ChunkResult: only the members this mod calls.
package net.minecraft.server.level;

/** A chunk, or why there is none. */
public interface ChunkResult<T> {
    boolean isSuccess();

    static <T> ChunkResult<T> of(T value) {
        return () -> true;
    }

    static <T> ChunkResult<T> error(String error) {
        return () -> false;
    }
}
