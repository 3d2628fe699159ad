/*
 * Two static helpers: one reads whether the player has hidden the GUI, and one opens a screen on a
 * given client.
 */
package app.dalretor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ClientGui {
    private ClientGui() {}
    /** The game's hide-GUI option (F1). */
    public static boolean hudHidden(Minecraft client) { return client.options.hideGui; }
    public static void setScreen(Minecraft client, Screen screen) { client.setScreen(screen); }
}
