/*
 * Runs each client command through ForgeEvents.sendCommand before ClientPacketListener.sendCommand
 * runs.
 */
package app.dalretor.mixin;

import app.dalretor.platform.ForgeEvents;

import net.minecraft.client.multiplayer.ClientPacketListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class ForgeCommandMixin {
    @Inject(
        method = "sendCommand",
        at = @At("HEAD"),
        cancellable = true
    )
    private void dalretor$command(String command, CallbackInfo callback) {
        // The injection is at HEAD and cancellable, so a false result skips the whole original
        // sendCommand body.
        if (!ForgeEvents.sendCommand(command)) {
            callback.cancel();
        }
    }
}
