// Stand-in for Forge's AnvilRepairEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.item.ItemStack;

public class AnvilRepairEvent {
    private final ItemStack left, right, output;
    private float breakChance = 0.12F;

    /**
     * Unlike Forge's event, this is built without the player who takes the output.
     */
    public AnvilRepairEvent(ItemStack left, ItemStack right, ItemStack output) {
        this.left = left;
        this.right = right;
        this.output = output;
    }

    public ItemStack getLeft() { return left; }
    public ItemStack getRight() { return right; }
    public ItemStack getOutput() { return output; }
    public float getBreakChance() { return breakChance; }
    public void setBreakChance(float breakChance) { this.breakChance = breakChance; }
}
