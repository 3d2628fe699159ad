// Stand-in for Forge, the host's loader.
package net.minecraftforge.eventbus.api.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** A bus for one event type: listeners run in the order they were added. */
public final class EventBus<T> {
    private final List<Consumer<T>> listeners = new CopyOnWriteArrayList<>();
    public void addListener(Consumer<T> listener) { listeners.add(listener); }
    public void post(T event) { for (Consumer<T> listener : listeners) listener.accept(event); }
}
