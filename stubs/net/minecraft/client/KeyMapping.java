// Stand-in for Minecraft, the host game.
package net.minecraft.client;

/**
 * Empty here, unlike Minecraft's KeyMapping, which holds a name, a default key and a category.
 */
public class KeyMapping {}
