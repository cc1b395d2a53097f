// Stand-in for the Paper API: org.bukkit.event.Cancellable (an event whose outcome a listener may cancel).
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
