// Stand-in for Minecraft, the host game.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {}
