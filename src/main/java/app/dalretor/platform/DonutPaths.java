/*
 * Wraps Forge's config-folder lookup so that callers resolve the mod's files from one place.
 */
package app.dalretor.platform;

import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public final class DonutPaths {
    private DonutPaths() {}
    /** Forge's config folder; the mod's files lie in its dalretor/ folder. */
    public static Path configDir() { return FMLPaths.CONFIGDIR.get(); }
}
