// Stand-in for Minecraft, the host game.
// It extends its mixin, as the Mixin engine would merge them.
package net.minecraft.client.gui.screens;

import app.dalretor.mixin.ForgeScreenHooksMixin;

public abstract class Screen extends ForgeScreenHooksMixin {
    /**
     * Stay zero here, since nothing sets them, whereas Minecraft sets them when it initialises the
     * screen.
     */
    public int width, height;
}
