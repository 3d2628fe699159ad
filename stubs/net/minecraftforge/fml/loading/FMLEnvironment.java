// Stand-in for Forge, the host's loader.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The distribution this game runs as; the host sets it before it constructs the mods. */
    public static Dist dist;
    private FMLEnvironment() {}
}
