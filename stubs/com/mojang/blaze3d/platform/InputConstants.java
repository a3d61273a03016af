// Stand-in for Minecraft's InputConstants: keys and the held-key state, which the host sets (no keyboard).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class InputConstants {
    /**
     * Keys are held only through hold; isKeyDown ignores its window, where Minecraft asks GLFW.
     */
    private static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();
    /** UNKNOWN */
    public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1);

    /** isKeyDown(window, key): true while the host holds that key down */
    public static boolean m_84830_(long window, int key) { return HELD.contains(key); }

    /** host-facing: the host presses (down) or lets go of a key */
    public static void hold(int key, boolean down) { if (down) HELD.add(key); else HELD.remove(key); }

    public enum Type {
        KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private final String defaultPrefix;
        private final Map<Integer, Key> map = new HashMap<>();

        Type(String defaultPrefix) { this.defaultPrefix = defaultPrefix; }

        /** getOrCreate */
        public Key m_84895_(int value) {
            // Minecraft names mouse keys from value + 1; here every type uses the value itself.
            return map.computeIfAbsent(value, v -> new Key(defaultPrefix + "." + v, this, v));
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        /** getType */
        public Type m_84868_() { return type; }
        /** getValue */
        public int m_84873_() { return value; }
        /** getName */
        public String m_84874_() { return name; }

        @Override public String toString() { return name; }
    }
}
