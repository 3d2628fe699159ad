// Stand-in for Minecraft, the host game.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;

/** Keeps the chat lines added, oldest first. */
public class ChatComponent {
    /**
     * Keeps every line with no limit, unlike Minecraft, which trims its chat history to 100 lines.
     */
    public final List<Component> messages = new CopyOnWriteArrayList<>();
    public void addMessage(Component message) { messages.add(message); }
}
