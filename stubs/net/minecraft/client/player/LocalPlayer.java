// Stand-in for Minecraft, the host game.
package net.minecraft.client.player;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    private final UUID uuid;
    /** The messages shown above the hotbar, oldest first. */
    public final List<Component> overlays = new CopyOnWriteArrayList<>();
    public LocalPlayer(UUID uuid) { this.uuid = uuid; }
    public UUID getUUID() { return uuid; }
    public void sendOverlayMessage(Component message) { overlays.add(message); }
}
