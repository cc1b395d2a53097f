// Stand-in for the Paper API: org.bukkit.event.HandlerList (the registered handlers of one event type, by priority).
package org.bukkit.event;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> ALL_LISTS = new ArrayList<>();

    private final EnumMap<EventPriority, List<RegisteredListener>> byPriority = new EnumMap<>(EventPriority.class);
    private volatile RegisteredListener[] baked;

    public HandlerList() {
        for (EventPriority priority : EventPriority.values()) {
            byPriority.put(priority, new ArrayList<>());
        }
        synchronized (ALL_LISTS) {
            ALL_LISTS.add(this);
        }
    }

    public synchronized void register(RegisteredListener listener) {
        // Unlike Bukkit, which throws IllegalStateException when the listener is already
        // registered at that priority, this stub adds it again, so it would be called twice.
        byPriority.get(listener.getPriority()).add(listener);
        baked = null;
    }

    public synchronized void unregister(Listener listener) {
        boolean changed = false;
        for (List<RegisteredListener> list : byPriority.values()) {
            changed |= list.removeIf(r -> r.getListener() == listener);
        }
        if (changed) {
            baked = null;
        }
    }

    public synchronized void unregister(Plugin plugin) {
        boolean changed = false;
        for (List<RegisteredListener> list : byPriority.values()) {
            changed |= list.removeIf(r -> r.getPlugin() == plugin);
        }
        if (changed) {
            baked = null;
        }
    }

    /** The handlers in call order: LOWEST first, MONITOR last, registration order within one priority. */
    public RegisteredListener[] getRegisteredListeners() {
        RegisteredListener[] result = baked;
        if (result == null) {
            synchronized (this) {
                List<RegisteredListener> all = new ArrayList<>();
                for (List<RegisteredListener> list : byPriority.values()) {
                    all.addAll(list);
                }
                result = all.toArray(new RegisteredListener[0]);
                baked = result;
            }
        }
        return result;
    }

    public static void unregisterAll(Listener listener) {
        for (HandlerList list : allLists()) {
            list.unregister(listener);
        }
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : allLists()) {
            list.unregister(plugin);
        }
    }

    private static List<HandlerList> allLists() {
        synchronized (ALL_LISTS) {
            return new ArrayList<>(ALL_LISTS);
        }
    }
}
