// Stand-in for Minecraft's Item; a max damage of 0 means not damageable.
package net.minecraft.world.item;

public class Item {
    public final String name;
    public final int maxDamage;
    private final Item repairMaterial;

    public Item(String name, int maxDamage, Item repairMaterial) {
        this.name = name;
        this.maxDamage = maxDamage;
        this.repairMaterial = repairMaterial;
    }

    /**
     * Checks the repair material, unlike Minecraft's base Item, which gives false.
     */
    public boolean m_6832_(ItemStack stack, ItemStack repair) {
        return repairMaterial != null && repair.m_150930_(repairMaterial);
    }
}
