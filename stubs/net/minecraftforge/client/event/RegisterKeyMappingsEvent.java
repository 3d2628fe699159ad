// Stand-in for Forge, the host's loader.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class RegisterKeyMappingsEvent {
    public static final EventBus<RegisterKeyMappingsEvent> BUS = new EventBus<>();
    /** The key mappings registered while this event ran. */
    public final List<KeyMapping> mappings = new ArrayList<>();
    /**
     * Only collects the mapping here, whereas Forge adds it to the game's options.
     */
    public void register(KeyMapping key) { mappings.add(key); }
}
