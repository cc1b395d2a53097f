// Stand-in for the Paper API: org.bukkit.plugin.RegisteredListener (one @EventHandler method of a listener).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RegisteredListener {
    private final Listener listener;
    private final Plugin plugin;
    private final EventPriority priority;
    private final boolean ignoreCancelled;
    private final Method method;
    private final Class<? extends Event> eventClass;

    public RegisteredListener(Listener listener, Plugin plugin, EventPriority priority, boolean ignoreCancelled,
                              Method method, Class<? extends Event> eventClass) {
        this.listener = listener;
        this.plugin = plugin;
        this.priority = priority;
        this.ignoreCancelled = ignoreCancelled;
        this.method = method;
        this.eventClass = eventClass;
    }

    public Listener getListener() {
        return listener;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public EventPriority getPriority() {
        return priority;
    }

    public boolean isIgnoringCancelled() {
        return ignoreCancelled;
    }

    /**
     * Calls the method unless the event is of another type sharing this handler list, or it is
     * cancelled and the handler ignores cancelled events. The method's own exception is thrown.
     */
    public void callEvent(Event event) throws Throwable {
        if (!eventClass.isInstance(event)) {
            return;
        }
        if (ignoreCancelled && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
            return;
        }
        try {
            method.invoke(listener, event);
        } catch (InvocationTargetException e) {
            // Bukkit instead wraps this cause in an EventException.
            throw e.getCause();
        }
    }

    @Override
    public String toString() {
        return listener.getClass().getName() + "." + method.getName() + "(" + eventClass.getSimpleName() + ")";
    }
}
