// Stand-in for Minecraft, the host game.
package net.minecraft.client.gui.screens;

public class ChatScreen extends Screen {
    public final String initial;
    public ChatScreen(String initial, boolean draft) { this.initial = initial; }
}
