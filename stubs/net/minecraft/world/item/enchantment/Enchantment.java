// Stand-in for Minecraft's Enchantment: rarity, max level, curse flag, the items it fits and those it excludes.
package net.minecraft.world.item.enchantment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Enchantment {
    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }

    private final String name;
    private final Rarity rarity;
    private final int maxLevel;
    private final boolean curse;
    private final List<Item> items;
    /** Enchantments that can't stand beside this one. */
    public final Set<Enchantment> excluded = new HashSet<>();

    public Enchantment(String name, Rarity rarity, int maxLevel, boolean curse, Item... items) {
        this.name = name;
        this.rarity = rarity;
        this.maxLevel = maxLevel;
        this.curse = curse;
        this.items = List.of(items);
    }

    public boolean m_6589_() { return curse; }
    public Rarity m_44699_() { return rarity; }
    public int m_6586_() { return maxLevel; }
    public boolean m_6081_(ItemStack stack) { return items.contains(stack.m_41720_()); }
    public boolean m_44695_(Enchantment other) { return !excluded.contains(other) && !other.excluded.contains(this); }

    @Override
    public String toString() { return name; }
}
