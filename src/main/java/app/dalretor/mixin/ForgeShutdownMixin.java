/*
 * Tells ForgeEvents that the client is stopping, at the start of Minecraft.close, and passes it
 * the client instance.
 */
package app.dalretor.mixin;

import app.dalretor.platform.ForgeEvents;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class ForgeShutdownMixin {
    @Inject(method = "close", at = @At("HEAD"))
    private void dalretor$shutdown(CallbackInfo cb) {
        // The cast through Object is needed because this mixin class is not a Minecraft subtype at
        // compile time.
        ForgeEvents.stopping((Minecraft) (Object) this);
    }
}
