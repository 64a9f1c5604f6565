/*
 * Lock-guarded set of listeners; releaseAll treats each listener as a ListenerGroup, releases
 * every entry and empties the group, while leaving the listeners registered.
 */
package app.messaging.model;

import app.messaging.listeners.ListenerGroup;

import java.util.HashSet;

/**
 * A listener registry; releases all registered listener groups on demand.
 */
public class ListenerRegistry {

    public interface Listener {
    }

    public final HashSet<Listener> listeners = new HashSet<>();
    public final Object lock = new Object();

    public void addListener(final Listener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    public void releaseAll() {
        HashSet<Listener> listeners;

        synchronized (lock) {
            // The lock is held only while copying, so listeners added during the release pass
            // don't disturb the loop below.
            listeners = (HashSet<Listener>) this.listeners.clone();
        }
        for (Listener listener : listeners) {

            // Every registered listener must be a ListenerGroup, or this cast throws.
            ListenerGroup group = (ListenerGroup) listener;
            final int size = group.entries.size();
            for (int i = 0; i < size; i++) {

                final ListenerGroup.Entry entry = group.entries.valueAt(i);

                entry.release();
            }
            group.entries.clear();
        }
    }
}
