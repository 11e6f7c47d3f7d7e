// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

public final class ChatColor {
    private static final String CODIGOS = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

    private ChatColor() {
    }

    /** Turns the given character into '§' wherever a colour or format code follows it. */
    public static String translateAlternateColorCodes(char alternativo, String texto) {
        char[] letras = texto.toCharArray();
        for (int i = 0; i < letras.length - 1; i++) {
            if (letras[i] == alternativo && CODIGOS.indexOf(letras[i + 1]) >= 0) {
                letras[i] = '§';
                letras[i + 1] = Character.toLowerCase(letras[i + 1]);
            }
        }
        return new String(letras);
    }
}
