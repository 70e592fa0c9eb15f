// Stand-in for Minecraft's Enchantment: fits one item and excludes the ones listed.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Enchantment(String name, Rarity rarity, int maxLevel, boolean curse, Item item, Enchantment... excluded) {
    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }

    public boolean m_6589_() { return curse; }
    public Rarity m_44699_() { return rarity; }
    public int m_6586_() { return maxLevel; }
    public boolean m_6081_(ItemStack stack) { return stack.m_150930_(item); }
    /**
     * Unlike Minecraft, an enchantment counts as compatible with itself here.
     */
    public boolean m_44695_(Enchantment other) { return !List.of(excluded).contains(other) && !List.of(other.excluded).contains(this); }

    @Override
    public String toString() { return name; }
}
