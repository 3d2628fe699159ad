/*
 * Forge entry point: on the physical client only, it runs the shared initializer and then installs
 * the Forge event bridge.
 */
package app.dalretor.platform;

import app.dalretor.DalreTorMod;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod("dalretor")
public final class DalreTorForge {
    public DalreTorForge() {
        if (FMLEnvironment.dist != Dist.CLIENT) return;
        new DalreTorMod().onInitialize();
        ForgeEvents.install();
    }
}
