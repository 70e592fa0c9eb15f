// Stand-in for Minecraft's Items: only the enchanted book.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42690_ = new Item("Enchanted Book", 0, null);
}
