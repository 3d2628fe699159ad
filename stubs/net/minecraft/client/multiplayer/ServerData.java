// Stand-in for Minecraft, the host game.
package net.minecraft.client.multiplayer;

public class ServerData {
    public final String name, ip;
    public ServerData(String name, String ip) { this.name = name; this.ip = ip; }
}
