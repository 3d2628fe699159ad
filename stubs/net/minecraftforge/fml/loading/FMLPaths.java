// Stand-in for Forge, the host's loader.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    /** config/ in the game's folder, the working directory. */
    CONFIGDIR;
    public Path get() { return Path.of("config").toAbsolutePath(); }
}
