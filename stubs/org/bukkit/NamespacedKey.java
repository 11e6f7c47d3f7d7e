// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

public final class NamespacedKey {
    private final String key;

    private NamespacedKey(String key) {
        this.key = key;
    }

    /** A key in the "minecraft" namespace. */
    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey(key);
    }

    public String getKey() {
        return key;
    }
}
