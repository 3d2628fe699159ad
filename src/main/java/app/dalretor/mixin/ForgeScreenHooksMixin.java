/*
 * Adds an opaque hooks object to every Screen and exposes it through ScreenHookAccess. It stays
 * null until a caller sets it.
 */
package app.dalretor.mixin;

import app.dalretor.platform.ScreenHookAccess;

import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Screen.class)
public abstract class ForgeScreenHooksMixin implements ScreenHookAccess {
    @Unique private Object dalretor$hooks;

    @Override
    public Object dalretor$getHooks() {
        return dalretor$hooks;
    }

    @Override
    public void dalretor$setHooks(Object hooks) {
        dalretor$hooks = hooks;
    }
}
