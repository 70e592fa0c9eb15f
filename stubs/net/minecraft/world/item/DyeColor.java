// Stand-in for Minecraft's DyeColor.
package net.minecraft.world.item;

public enum DyeColor {
    /**
     * Only two of Minecraft's sixteen dye colours exist here.
     */
    RED(0xFF0000), BLUE(0x0000FF);

    private final int textColor;

    DyeColor(int textColor) {
        this.textColor = textColor;
    }

    public int m_41071_() { return textColor; }
}
