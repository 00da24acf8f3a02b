// Stand-in for Minecraft's PackType: only the members this mod calls.
package net.minecraft.server.packs;

/** Client assets or server data, each under its own top directory. */
public enum PackType {
    CLIENT_RESOURCES("assets"),
    SERVER_DATA("data");

    private final String directory;

    PackType(String directory) {
        this.directory = directory;
    }

    public String getDirectory() {
        return directory;
    }
}
