// Stand-in for Minecraft's EnchantedBookItem.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.world.item.enchantment.Enchantment;

public class EnchantedBookItem {
    public static Map<Enchantment, Integer> m_41163_(ItemStack book) { return book.enchantments; }
}
