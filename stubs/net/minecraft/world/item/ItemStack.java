// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(new Item("Air", 0, null), 0);
    private final Item item;
    private final int count;
    private int damage;
    private Component customName;
    /**
     * Enchantments sit in a public map here, not in the NBT tag as in Minecraft.
     */
    public Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.customName = customName;
        copy.enchantments = new LinkedHashMap<>(enchantments);
        return copy;
    }

    /**
     * Only the count decides emptiness here; in Minecraft a stack of air is also empty.
     */
    public boolean m_41619_() { return count <= 0; }
    public Item m_41720_() { return item; }
    public boolean m_150930_(Item other) { return item == other; }
    public int m_41613_() { return count; }
    public boolean m_41768_() { return item.maxDamage > 0; }
    public int m_41776_() { return item.maxDamage; }
    public int m_41773_() { return damage; }
    public void m_41721_(int damage) { this.damage = damage; }
    public boolean m_41793_() { return item != Items.f_42690_ && !enchantments.isEmpty(); }
    public boolean m_41788_() { return customName != null; }
    public void m_41787_() { customName = null; }
    public Component m_41786_() { return customName != null ? customName : Component.m_237113_(item.name); }
    public void m_41714_(Component name) { customName = name; }
}
