// Stand-in for Minecraft's Component: a text and its style, copied on each change.
package net.minecraft.network.chat;

public record Component(String text, Style style) {
    public static Component m_237113_(String text) { return new Component(text, new Style(null)); }
    public String getString() { return text; }
    public Style m_7383_() { return style; }
    /**
     * Returns itself, unlike Minecraft, which returns a new copy.
     */
    public Component m_6881_() { return this; }
    public Component m_130948_(Style style) { return new Component(text, style); }
}
