// Stand-in for the Bukkit API (no registry here serves it): numbered slots, filled by addItem up to
// each material's stack size.
package org.bukkit.inventory;

import java.util.HashMap;

import net.kyori.adventure.text.Component;
import org.bukkit.Material;

public class Inventory {
    private final InventoryHolder holder;
    private final Component title;
    private final ItemStack[] slots;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.title = title;
        this.slots = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public Component title() {
        return title;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item == null || item.getType() == Material.AIR ? null : item;
    }

    /**
     * Tops up similar stacks first, then fills empty slots, splitting a stack larger than its
     * material allows. Returns what did not fit, by the index of the argument.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... itens) {
        HashMap<Integer, ItemStack> sobras = new HashMap<>();
        for (int indice = 0; indice < itens.length; indice++) {
            ItemStack item = itens[indice];
            int restante = item.getAmount();
            int maximo = item.getType().getMaxStackSize();
            for (int passo = 0; passo < 2 && restante > 0; passo++) {
                for (int slot = 0; slot < slots.length && restante > 0; slot++) {
                    ItemStack atual = slots[slot];
                    if (passo == 0 && atual != null && atual.isSimilar(item)) {
                        int entra = Math.min(restante, maximo - atual.getAmount());
                        if (entra > 0) {
                            atual.setAmount(atual.getAmount() + entra);
                            restante -= entra;
                        }
                    } else if (passo == 1 && atual == null) {
                        slots[slot] = item.clone();
                        slots[slot].setAmount(Math.min(restante, maximo));
                        restante -= slots[slot].getAmount();
                    }
                }
            }
            if (restante > 0) {
                ItemStack sobra = item.clone();
                sobra.setAmount(restante);
                sobras.put(indice, sobra);
            }
        }
        return sobras;
    }
}
