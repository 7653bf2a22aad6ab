// Stand-in for Minecraft (the game is not rebuilt): an item, by its name; EMPTY has none.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("");

    private final String name;

    public ItemStack(String name) {
        this.name = name;
    }

    public boolean isEmpty() {
        return name.isEmpty();
    }

    public Component getHoverName() {
        return Component.literal(name);
    }
}
