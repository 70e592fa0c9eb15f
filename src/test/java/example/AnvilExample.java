/*
 * Supplies the shared fixtures: an ingot, a sword that the ingot repairs, two sword enchantments,
 * and the sword and book builders. The constructor fills mod and handlers once. post then hands
 * any event to the handlers whose parameter accepts it and returns the event, so the caller reads
 * the results from it. main chains sample anvil steps, each feeding the next, and prints them.
 */
package example;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Does Forge's part: loads the mod that META-INF/mods.toml names, then posts anvil events to its handlers. */
public class AnvilExample {
    /**
     * Its max damage of 0 means it is not damageable; it is the sword's repair material.
     */
    public static final Item INGOT = new Item("Iron Ingot", 0, null);
    public static final Item SWORD = new Item("Iron Sword", 100, INGOT);
    public static final Enchantment SHARPNESS = new Enchantment("Sharpness", Enchantment.Rarity.COMMON, 5, false, SWORD);
    /**
     * Smite excludes Sharpness, and the compatibility check looks both ways, so neither can join
     * the other.
     */
    public static final Enchantment SMITE = new Enchantment("Smite", Enchantment.Rarity.UNCOMMON, 5, false, SWORD, SHARPNESS);
    public Object mod;
    public final List<Method> handlers = new ArrayList<>();

    public AnvilExample() throws Exception {
        // This is null when mods.toml is not on the class path, and the next line then throws.
        URL toml = getClass().getResource("/META-INF/mods.toml");
        // Takes the text between the first modId=" and the next quote, so modId="abc" gives abc.
        // Without modId=" the [1] index throws.
        String modId = new String(toml.openStream().readAllBytes()).split("modId=\"")[1].split("\"")[0];
        // Two levels above mods.toml is the class path root, so the resource must sit in a
        // directory on disk.
        Path root = Path.of(toml.toURI()).getParent().getParent();
        for (Path file : Files.walk(root).filter(f -> f.toString().endsWith(".class")).toList()) {
            // Turns a relative path such as a/b/C.class into a.b.C. forName also runs each class's
            // static initialisers.
            Class<?> type = Class.forName(root.relativize(file).toString().replace('/', '.').replace(".class", ""));
            Mod mark = type.getAnnotation(Mod.class);
            if (mark != null && mark.value().equals(modId)) mod = type.getConstructor().newInstance();
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !subscriber.modid().equals(modId)) continue;
            for (Method method : type.getMethods()) {
                // getMethods gives only public methods, inherited ones included. Only static ones
                // are kept because post invokes them with no instance.
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) handlers.add(method);
            }
        }
    }

    /**
     * Handlers run in list order, which follows the file walk. A handler that takes no parameters
     * would make the [0] index throw.
     */
    public <T> T post(T event) throws Exception {
        for (Method handler : handlers) {
            if (handler.getParameterTypes()[0].isInstance(event)) handler.invoke(null, event);
        }
        return event;
    }

    public static ItemStack sword(int damage, int sharpness) {
        ItemStack sword = new ItemStack(SWORD, 1);
        sword.m_41721_(damage);
        if (sharpness > 0) sword.enchantments.put(SHARPNESS, sharpness);
        return sword;
    }

    public static ItemStack book(Enchantment enchantment, int level) {
        ItemStack book = new ItemStack(Items.f_42690_, 1);
        book.enchantments.put(enchantment, level);
        return book;
    }

    public static void main(String[] args) throws Exception {
        AnvilExample forge = new AnvilExample();
        System.out.println("Loaded " + forge.mod + " with handlers " + forge.handlers);
        forge.work("Repair with material", sword(40, 0), new ItemStack(INGOT, 3), null);
        forge.work("Repair with a second item", sword(60, 0), sword(70, 0), null);
        ItemStack enchanted = sword(0, 2);
        forge.work("Enchanted book", enchanted, book(SHARPNESS, 2), null);
        forge.work("Incompatible book", enchanted, book(SMITE, 1), null);
        // This step and the ones after it take earlier outputs as input, so each depends on the
        // step before.
        ItemStack renamed = forge.work("Rename", enchanted, ItemStack.EMPTY, "Edge");
        ItemStack dyed = forge.work("Dye", renamed, new ItemStack(new DyeItem(DyeColor.RED), 1), "Edge");
        forge.work("Clear the name", dyed, ItemStack.EMPTY, "");
    }

    /**
     * The repair event is posted only for a non-empty output, to report the break chance once the
     * result is taken.
     */
    private ItemStack work(String title, ItemStack left, ItemStack right, String name) throws Exception {
        AnvilUpdateEvent update = post(new AnvilUpdateEvent(left, right, name, new Player()));
        ItemStack output = update.getOutput();
        boolean none = output.m_41619_();
        System.out.printf("%s: %s + %s, name %s%n  -> %s, level cost %d, material cost %d%s%n", title, show(left), show(right), name, none ? "no output" : show(output),
                update.getCost(), update.getMaterialCost(), none ? "" : ", break chance once taken " + post(new AnvilRepairEvent(left, right, output)).getBreakChance());
        return output;
    }

    /**
     * For sword(0, 2) this prints 1 Iron Sword Style[color=null] damage 0 {Sharpness=2}, using the
     * records' and map's own toString.
     */
    private static String show(ItemStack stack) {
        return stack.m_41619_() ? "empty" : stack.m_41613_() + " " + stack.m_41786_().getString() + " " + stack.m_41786_().m_7383_() + " damage " + stack.m_41773_() + " " + stack.enchantments;
    }
}
