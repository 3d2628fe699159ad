// Stand-in for Minecraft, the host game.
package net.minecraft.world.item;

public class Item {
    public interface TooltipContext {}
}
