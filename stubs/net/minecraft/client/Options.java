// Stand-in for Minecraft, the host game.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
