// Stand-in for the Bukkit API (no registry here serves it): where one plug-in offers a service, such
// as Vault's economy, to the others.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, Object> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider) {
        providers.put(service, provider);
    }

    /** The provider of that service, or null when none is registered. */
    public <T> T load(Class<T> service) {
        return service.cast(providers.get(service));
    }
}
