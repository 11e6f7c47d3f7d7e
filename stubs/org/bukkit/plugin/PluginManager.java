// Stand-in for the Bukkit API (no registry here serves it): registers listeners and hands them events.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /** Calls every @EventHandler method whose one parameter takes this event. */
    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method metodo : listener.getClass().getMethods()) {
                if (metodo.isAnnotationPresent(EventHandler.class) && metodo.getParameterCount() == 1
                        && metodo.getParameterTypes()[0].isInstance(event)) {
                    try {
                        metodo.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException exception) {
                        throw new IllegalStateException("Listener failed: " + metodo, exception);
                    }
                }
            }
        }
    }
}
