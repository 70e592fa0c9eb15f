// Stand-in for Minecraft's Component: a text and its style.
package net.minecraft.network.chat;

public class Component {
    private final String text;
    private Style style = Style.EMPTY;

    private Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) { return new Component(text); }
    public String getString() { return text; }
    public Style m_7383_() { return style; }
    public Component m_6881_() { return new Component(text).m_130948_(style); }

    public Component m_130948_(Style style) {
        this.style = style;
        return this;
    }
}
