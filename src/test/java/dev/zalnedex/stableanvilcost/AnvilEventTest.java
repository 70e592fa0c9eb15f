/*
 * Runs the mod's anvil handlers through AnvilExample and checks what they write back into the
 * events. Most tests build stacks with sword and book, post an AnvilUpdateEvent through update,
 * and read the output, the level cost and the material cost. breakChance then posts an
 * AnvilRepairEvent built from that output. The cost test calls getEnchantCost directly.
 */
package dev.zalnedex.stableanvilcost;

import static dev.zalnedex.stableanvilcost.AnvilEvent.getEnchantCost;
import static example.AnvilExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import example.AnvilExample;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import org.junit.jupiter.api.Test;

class AnvilEventTest {
    private final AnvilExample forge = new AnvilExample();
    /**
     * JUnit makes a new test instance for each test method by default, so the creative flag set in
     * refusesWhatTheItemCannotTake does not reach other tests.
     */
    private final Player player = new Player();
    private final ItemStack dye = new ItemStack(new DyeItem(DyeColor.BLUE), 1);

    /**
     * Field initialisers run inside every constructor, and new AnvilExample() declares Exception,
     * so this constructor has to declare it as well.
     */
    AnvilEventTest() throws Exception { }

    private AnvilUpdateEvent update(ItemStack left, ItemStack right, String name) throws Exception {
        return forge.post(new AnvilUpdateEvent(left, right, name, player));
    }

    @Test
    void loadsTheModAndItsHandlers() throws Exception {
        assertInstanceOf(StableAnvilCost.class, forge.mod);
        assertEquals(2, forge.handlers.size());
        // The event's output starts empty, so any output from a plain rename shows that the
        // handlers ran.
        assertFalse(update(sword(0, 0), ItemStack.EMPTY, "Edge").getOutput().m_41619_());
    }

    @Test
    void repairsWithTheMaterialNeeded() throws Exception {
        // The sword can take 100 damage, so this expects one ingot to restore 26 points.
        assertEquals(34, update(sword(60, 0), new ItemStack(INGOT, 1), null).getOutput().m_41773_());
        AnvilUpdateEvent e = update(sword(60, 0), new ItemStack(INGOT, 5), null);
        // At 26 points per ingot, 60 damage needs three ingots: two cover 52, three cover 78. Only
        // three of the five are charged, and no levels.
        assertEquals(0, e.getOutput().m_41773_());
        assertEquals(3, e.getMaterialCost());
        assertEquals(0, e.getCost());
    }

    @Test
    void repairsWithASecondItem() throws Exception {
        AnvilUpdateEvent e = update(sword(60, 0), sword(70, 0), null);
        // Durabilities of 40 and 30 left out of 100 are expected to give 84, which is damage 16.
        assertEquals(16, e.getOutput().m_41773_());
    }

    @Test
    void enchantsWithABookOrASecondItem() throws Exception {
        AnvilUpdateEvent e = update(sword(0, 2), book(SHARPNESS, 2), null);
        assertEquals(Map.of(SHARPNESS, 3), e.getOutput().enchantments);
        assertEquals(3, e.getCost());
        // At the maximum level of 5, two equal levels stay at V instead of stepping up.
        assertEquals(Map.of(SHARPNESS, 5), update(sword(0, 5), book(SHARPNESS, 5), null).getOutput().enchantments);
        assertEquals(Map.of(SHARPNESS, 3), update(sword(0, 3), sword(0, 1), null).getOutput().enchantments);
    }

    @Test
    void enchantCostFollowsHowEachEnchantmentArose() {
        // These two are built here because neither fixture enchantment is rare or a curse; each
        // call passes three maps and a final flag.
        Enchantment rare = new Enchantment("Rare", Enchantment.Rarity.RARE, 5, false, null);
        Enchantment curse = new Enchantment("Curse", Enchantment.Rarity.RARE, 1, true, null);
        assertEquals(16, getEnchantCost(Map.of(rare, 5), Map.of(rare, 3), Map.of(rare, 5), false));
        assertEquals(5, getEnchantCost(Map.of(rare, 1, SHARPNESS, 3), Map.of(rare, 1, SHARPNESS, 3), Map.of(), false));
        assertEquals(8, getEnchantCost(Map.of(rare, 2), Map.of(), Map.of(rare, 2), false));
        assertEquals(9, getEnchantCost(Map.of(SMITE, 5, curse, 1), Map.of(), Map.of(SMITE, 5, curse, 1), false));
        assertEquals(1, getEnchantCost(Map.of(curse, 1), Map.of(), Map.of(curse, 1), false));
        assertEquals(0, getEnchantCost(Map.of(SHARPNESS, 2), Map.of(SHARPNESS, 2), Map.of(), true));
    }

    @Test
    void refusesWhatTheItemCannotTake() throws Exception {
        // An enchantment whose item is null matches no stack's item, so a sword must refuse it.
        ItemStack fitsNothing = book(new Enchantment("None", Enchantment.Rarity.COMMON, 1, false, null), 1);
        assertTrue(update(sword(0, 0), fitsNothing, null).getOutput().m_41619_());
        // Smite lists Sharpness as excluded, so it cannot join a sword that has Sharpness.
        assertTrue(update(sword(0, 1), book(SMITE, 1), null).getOutput().m_41619_());
        assertTrue(update(sword(0, 0), ItemStack.EMPTY, " ").getOutput().m_41619_());
        assertFalse(update(book(SHARPNESS, 1), fitsNothing, null).getOutput().m_41619_());
        // f_35937_ is the creative flag; with it set, the same unfit book is allowed on the sword.
        player.m_150110_().f_35937_ = true;
        assertFalse(update(sword(0, 0), fitsNothing, null).getOutput().m_41619_());
    }

    @Test
    void renamesKeepingTheColourAndClearsTheName() throws Exception {
        ItemStack dyed = update(sword(0, 0), dye, null).getOutput();
        AnvilUpdateEvent e = update(dyed, ItemStack.EMPTY, "Edge");
        assertEquals("Edge", e.getOutput().m_41786_().getString());
        assertEquals(dyed.m_41786_().m_7383_(), e.getOutput().m_41786_().m_7383_());
        // An empty name removes the custom name rather than storing an empty one.
        assertFalse(update(dyed, ItemStack.EMPTY, "").getOutput().m_41788_());
    }

    @Test
    void dyesTheName() throws Exception {
        AnvilUpdateEvent e = update(sword(0, 0), dye, null);
        assertEquals(DyeColor.BLUE.m_41071_(), e.getOutput().m_41786_().m_7383_().color());
        assertEquals(1, e.getMaterialCost());
    }

    @Test
    void onlyPaidWorkWearsTheAnvil() throws Exception {
        // The repair event starts at 0.12, so 0 means a handler set it. Every case passes the name
        // Edge through breakChance.
        assertEquals(0F, breakChance(sword(0, 0), ItemStack.EMPTY));
        assertEquals(0F, breakChance(sword(0, 0), dye));
        assertEquals(0F, breakChance(sword(50, 0), new ItemStack(INGOT, 1)));
        assertEquals(0F, breakChance(sword(0, 2), sword(50, 0)));
        assertEquals(0.12F, breakChance(sword(0, 0), book(SHARPNESS, 1)));
    }

    private float breakChance(ItemStack left, ItemStack right) throws Exception {
        // The repair event is built from the update's own output, so the handler judges the same
        // result.
        return forge.post(new AnvilRepairEvent(left, right, update(left, right, "Edge").getOutput())).getBreakChance();
    }
}
