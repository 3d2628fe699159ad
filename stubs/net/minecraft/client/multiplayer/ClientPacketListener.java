// Stand-in for Minecraft, the host game.
// It extends its mixin, as the Mixin engine would merge them.
package net.minecraft.client.multiplayer;

import app.dalretor.mixin.ForgeCommandMixin;

import host.Mixins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The client's connection to one server. */
public class ClientPacketListener extends ForgeCommandMixin {
    private final ServerData server;
    /** The commands that reached the server, oldest first. */
    public final List<String> sent = new CopyOnWriteArrayList<>();
    public ClientPacketListener(ServerData server) { this.server = server; }
    public ServerData getServerData() { return server; }
    /** Takes the command without its slash; the mixin's handler runs first and may cancel it. */
    public void sendCommand(String command) {
        if (Mixins.inject(this, "sendCommand", command)) return;
        // Records the command in sent instead of sending a packet to the server, as Minecraft
        // does.
        sent.add(command);
    }
}
