// Stand-in for Minecraft, the host game.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {}
