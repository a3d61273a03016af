// Stand-in for Minecraft's KeyMapping: a named key binding with its key, a held state and a click counter.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping implements Comparable<KeyMapping> {
    /** ALL: every mapping by name */
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final String category;
    private final IKeyConflictContext context;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, type, keyCode, category);
    }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.context = context;
        this.key = type.m_84895_(keyCode);
        ALL.put(name, this);
    }

    /** host-facing: the mapping registered under a name, or null */
    public static KeyMapping byName(String name) { return ALL.get(name); }

    /** host-facing: one press and release of the key (consumeClick answers it once) */
    public void press() { clickCount++; }

    /** isDown */
    public boolean m_90857_() { return isDown; }

    /** setDown */
    public void m_7249_(boolean down) { this.isDown = down; }

    /** consumeClick */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Forge getKey */
    public InputConstants.Key getKey() { return key; }

    /** matches(keysym, scancode) */
    public boolean m_90832_(int keysym, int scancode) {
        return key.m_84868_() == InputConstants.Type.KEYSYM ? key.m_84873_() == keysym
                : key.m_84868_() == InputConstants.Type.SCANCODE && key.m_84873_() == scancode;
    }

    /** getTranslatedKeyMessage: the key's label (a printable key's character, else its translation key) */
    public Component m_90863_() {
        int v = key.m_84873_();
        return key.m_84868_() == InputConstants.Type.KEYSYM && v > 32 && v < 127
                ? Component.m_237113_(String.valueOf((char) v)) : Component.m_237115_(key.m_84874_());
    }

    @Override
    public int compareTo(KeyMapping other) {
        // Here categories sort alphabetically and names by their raw key; Minecraft sorts
        // categories by a fixed table and names by their translated text.
        int c = category.compareTo(other.category);
        return c != 0 ? c : name.compareTo(other.name);
    }
}
