// Stand-in for Fabric's Event: an ordered list of callbacks and one invoker that calls them all (written from the mod's calls).
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> callbacks = new CopyOnWriteArrayList<>();
    private final T invoker;

    /** The factory builds the invoker over the live callback list, so later registrations are seen. */
    public Event(Function<List<T>, T> invokerFactory) { invoker = invokerFactory.apply(callbacks); }

    public void register(T callback) { callbacks.add(Objects.requireNonNull(callback, "callback")); }

    public T invoker() { return invoker; }
}
