// Stand-in for Minecraft, the host game.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {}
