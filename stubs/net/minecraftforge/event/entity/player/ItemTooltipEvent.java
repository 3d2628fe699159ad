// Stand-in for Forge, the host's loader.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Listeners may add to the tooltip's lines. */
public record ItemTooltipEvent(ItemStack getItemStack, Item.TooltipContext getContext, TooltipFlag getFlags, List<Component> getToolTip) {
    /**
     * Lacks getEntity, the player that Forge's event also carries.
     */
    public static final EventBus<ItemTooltipEvent> BUS = new EventBus<>();
}
