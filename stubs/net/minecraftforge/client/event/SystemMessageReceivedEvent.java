// Stand-in for Forge, the host's loader.
package net.minecraftforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

/** Posted for each system message before it is shown; a cancelled one is not shown. */
public final class SystemMessageReceivedEvent {
    public static final CancellableEventBus<SystemMessageReceivedEvent> BUS = new CancellableEventBus<>();
    private Component message;
    private final boolean overlay;
    public SystemMessageReceivedEvent(Component message, boolean overlay) { this.message = message; this.overlay = overlay; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public boolean isOverlay() { return overlay; }
}
