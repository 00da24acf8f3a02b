// Stand-in for NeoForge's IModInfo: only the members this mod calls.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

/** What the loader knows of one mod. */
public interface IModInfo {
    String getModId();

    ArtifactVersion getVersion();
}
