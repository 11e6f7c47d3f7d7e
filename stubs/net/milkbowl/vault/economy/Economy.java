// Stand-in for Vault's economy API (no registry here serves it): balances kept in memory, every
// player starting with the same amount.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Economy {
    private final Map<String, Double> balances = new HashMap<>();
    private final double startingBalance;

    public Economy(double startingBalance) {
        this.startingBalance = startingBalance;
    }

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getName(), startingBalance);
    }

    public boolean has(Player player, double amount) {
        return getBalance(player) >= amount;
    }

    /** Takes the amount when the balance covers it. */
    public void withdrawPlayer(Player player, double amount) {
        if (amount >= 0 && has(player, amount)) {
            balances.put(player.getName(), getBalance(player) - amount);
        }
    }
}
