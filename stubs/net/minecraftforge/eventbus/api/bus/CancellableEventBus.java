// Stand-in for Forge, the host's loader.
package net.minecraftforge.eventbus.api.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** A bus whose listeners may cancel the event by returning true; later listeners then don't run. */
public final class CancellableEventBus<T> {
    private final List<Predicate<T>> listeners = new CopyOnWriteArrayList<>();
    public void addListener(Predicate<T> listener) { listeners.add(listener); }
    /** Says whether a listener cancelled the event. */
    public boolean post(T event) {
        for (Predicate<T> listener : listeners) if (listener.test(event)) return true;
        return false;
    }
}
