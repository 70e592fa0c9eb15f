/*
 * Customizes anvil results through two Forge event handlers. onAnvilEvent builds finalStack from
 * the left input in stages: repair by material or by a matching item, then enchantment merging
 * priced by getEnchantCost, then renaming, then dye coloring of the name. Each stage may set
 * isChanged, and only when it is true are the cost and output written back to the event.
 * onAnvilRepairEvent zeroes the break chance in several of the same cases.
 */
package dev.zalnedex.stableanvilcost;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = StableAnvilCost.MOD_ID)
public class AnvilEvent {

    /**
     * Sums a rarity-weighted cost for each enchantment in finalEnchantments (factor 1, 2, 4 or 8),
     * choosing a branch by comparing the levels on the two inputs. It returns at least 1 unless
     * the early exit below applies.
     */
    public static int getEnchantCost(Map<Enchantment, Integer> finalEnchantments, Map<Enchantment, Integer> firstEnchantments, Map<Enchantment, Integer> secondEnchantments, boolean isSameObject) {
        double cost = 0;
        int nbCurses = 0;
        // A same-item merge that only reproduces one input's enchantments is free, and the caller
        // treats the 0 as no enchantment change.
        if (isSameObject && (finalEnchantments.equals(firstEnchantments) || finalEnchantments.equals(secondEnchantments))) {
            return 0;
        }
        for (Enchantment enchantment : finalEnchantments.keySet()) {
            if (enchantment.m_6589_()) {
                nbCurses++;
            } else {
                int reduction;
                int finalLevel = finalEnchantments.get(enchantment);
                int firstLevel = firstEnchantments.getOrDefault(enchantment, 0);
                int secondLevel = secondEnchantments.getOrDefault(enchantment, 0);
                double rarity = switch (enchantment.m_44699_()) {
                    case COMMON -> 1;
                    case UNCOMMON -> 2;
                    case RARE -> 4;
                    case VERY_RARE -> 8;
                };
                // With first 2, second 2 and final 3 on a RARE enchantment, this branch charges 3
                // * 4 = 12.
                if (firstLevel == secondLevel && finalLevel != firstLevel) { //combining the same level  applying it to the item
                    cost += finalLevel * rarity;
                } else if (firstLevel != 0 && secondLevel != 0) { //combining with combination
                    // Merging levels 3 and 2 into 3 gives a reduction of max(2 / 2, 1) = 1, so a
                    // RARE enchantment costs (3 - 1) * 4 = 8.
                    reduction = Math.max(Math.min(firstLevel, secondLevel) / 2, 1);
                    cost += (finalLevel - reduction) * rarity;
                } else if (isSameObject) { //same item combining
                    cost += finalLevel * rarity;
                } else if (secondLevel == 0) { //enchantment kept from the first item
                    // A kept enchantment is charged half its rarity factor but at least 1, so
                    // COMMON stays 1 and VERY_RARE drops to 4.
                    cost += finalLevel * Math.max(rarity / 2, 1);
                } else { //new enchantment from the second item
                    cost += finalLevel * rarity;
                }
            }
        }
        // Each enchantment counted in nbCurses cuts the total by 10%, so 12 with one curse becomes
        // (int) 10.8 = 10; ten or more push the product to zero or below and the floor of 1
        // applies.
        return Math.max(1, (int) (cost * (1 - 0.1 * nbCurses)));
    }
    /**
     * Edits only finalStack and leaves the event output alone unless some stage actually changed
     * something.
     */
    @SubscribeEvent
    public static void onAnvilEvent(AnvilUpdateEvent e) {
        ItemStack firstStack = e.getLeft();
        ItemStack secondStack = e.getRight();
        ItemStack finalStack = firstStack.m_41777_();
        boolean isChanged = false;
        int cost = 0;
        boolean isRepairWithMaterial = firstStack.m_41768_() && firstStack.m_41720_().m_6832_(firstStack, secondStack);
        boolean isRepairWithSameItem = firstStack.m_41768_() && firstStack.m_150930_(secondStack.m_41720_());
        if (isRepairWithMaterial) { // repair with material
            int repairMaterialCost = 0;
            int maxDamage = firstStack.m_41776_();
            int currentDamage = firstStack.m_41773_();
            // With maxDamage 100 each item repairs 26, so damage 60 goes 34, 8, -18 over three
            // items, clamps to 0 and sets a material cost of 3.
            int repairPerMaterial = (int) (maxDamage * 0.25) + 1;
            int newDamage = currentDamage;
            for (int i = 0; i < secondStack.m_41613_() && newDamage > 0; i++) {
                newDamage -= repairPerMaterial;
                repairMaterialCost++;
            }
            if (newDamage < 0) newDamage = 0;
            finalStack.m_41721_(newDamage);
            e.setMaterialCost(repairMaterialCost);
            isChanged = true;
        } else if (isRepairWithSameItem) { // repair with same item
            int maxDamage = firstStack.m_41776_();
            int currentDamage = firstStack.m_41773_();
            int secondDamage = secondStack.m_41773_();
            // Both items' remaining durability is summed with a 20% bonus: max 100 with damages 60
            // and 70 gives 100 - (int) (70 * 1.2) = 16.
            int newDamage = maxDamage - (int) (((maxDamage - currentDamage) + (maxDamage - secondDamage)) * 1.2);
            if (newDamage < 0) newDamage = 0;
            finalStack.m_41721_(newDamage);
            isChanged = true;
        }
        boolean isEnchantWithBook = secondStack.m_41720_() == Items.f_42690_ && !EnchantedBookItem.m_41163_(secondStack).isEmpty();
        boolean isEnchantWithSameItem = firstStack.m_150930_(secondStack.m_41720_()) && secondStack.m_41793_();
        if (isEnchantWithBook || isEnchantWithSameItem) {
            boolean alwaysLegal = e.getPlayer().m_150110_().f_35937_ || firstStack.m_150930_(Items.f_42690_);
            Map<Enchantment, Integer> firstEnchants = EnchantmentHelper.m_44831_(firstStack);
            Map<Enchantment, Integer> secondEnchants = EnchantmentHelper.m_44831_(secondStack);
            Map<Enchantment, Integer> finalEnchants = EnchantmentHelper.m_44831_(finalStack);
            boolean error = false;
            for (Enchantment enchant : secondEnchants.keySet()) {
                if (!error) {
                    int origin = firstEnchants.getOrDefault(enchant, 0);
                    int apply = secondEnchants.get(enchant);
                    // Equal levels rise by one, capped by m_6586_, so 2 and 2 give 3; unequal
                    // levels keep the higher, so 1 and 3 give 3.
                    int result = origin == apply ? Math.min(origin + 1, enchant.m_6586_()) : Math.max(origin, apply);
                    // Once error is set, the !error guard skips every later enchantment in
                    // secondEnchants.
                    error = !alwaysLegal && !enchant.m_6081_(firstStack);
                    for (Enchantment enc : firstEnchants.keySet()) {
                        if (enchant != enc && !enchant.m_44695_(enc)) error = true;
                    }
                    finalEnchants.put(enchant, result);
                }
            }
            // This return also skips the rename and dye stages, so no output is set at all.
            if (error) return;
            EnchantmentHelper.m_44865_(finalEnchants, finalStack);
            cost = getEnchantCost(finalEnchants, firstEnchants, secondEnchants, isEnchantWithSameItem);
            // A zero enchant cost must not clear a change already made by a repair.
            isChanged = cost != 0 || isChanged;
        }
        // rename
        if (e.getName() == null || e.getName().isBlank() || e.getName().isEmpty()) { // name cleared, reset
            // Clearing the name only counts as a change when firstStack passes m_41788_.
            if (firstStack.m_41788_()) {
                finalStack.m_41787_();
                isChanged = true;
            }
        } else {
            if (!e.getName().equals(firstStack.m_41786_().getString())) {
                // The new name takes over the style of the current name, so an earlier dye color
                // is kept.
                finalStack.m_41714_(Component.m_237113_(e.getName()).m_130948_(finalStack.m_41786_().m_7383_()));
                isChanged = true;
            }
        }
        // coloring item names
        if (secondStack.m_41720_() instanceof DyeItem) {
            DyeColor color = ((DyeItem) secondStack.m_41720_()).m_41089_();
            Style style = finalStack.m_41786_().m_7383_().m_178520_(color.m_41071_());
            finalStack.m_41714_(finalStack.m_41786_().m_6881_().m_130948_(style));
            // This overrides any material cost set by the repair stage.
            e.setMaterialCost(1);
            isChanged = true;
        }
        if (isChanged) {
            // cost stays 0 when only repair, rename or dye applied.
            e.setCost(cost);
            e.setOutput(finalStack);
        }
    }
    
    /**
     * Any one of the four checks zeroes the break chance: a right stack passing m_41619_, a dye,
     * the same material check as the repair stage, or a same-item merge whose result keeps one
     * input's enchantments unchanged.
     */
    @SubscribeEvent
    public static void onAnvilRepairEvent(AnvilRepairEvent e) {
        ItemStack firstStack = e.getLeft();
        ItemStack secondStack = e.getRight();
        ItemStack resultStack = e.getOutput();
        if (secondStack.m_41619_()) e.setBreakChance(0.0F);
        if (secondStack.m_41720_() instanceof DyeItem) e.setBreakChance(0.0F);
        if (firstStack.m_41720_().m_6832_(firstStack, secondStack)) e.setBreakChance(0.0F);
        if (firstStack.m_150930_(secondStack.m_41720_()) && (EnchantmentHelper.m_44831_(resultStack).equals(EnchantmentHelper.m_44831_(firstStack)) || EnchantmentHelper.m_44831_(resultStack).equals(EnchantmentHelper.m_44831_(secondStack)))) e.setBreakChance(0.0F);
    }
}
