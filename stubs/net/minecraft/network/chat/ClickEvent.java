// Stand-in for Minecraft's ClickEvent: an action and its value, held.
package net.minecraft.network.chat;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) { this.action = action; this.value = value; }

    /** getAction */ public Action m_130622_() { return action; }
    /** getValue */ public String m_130623_() { return value; }
    /**
     * A null value makes equals and hashCode throw in this stub, while Minecraft's versions treat
     * null as an ordinary value.
     */
    @Override public boolean equals(Object o) { return o instanceof ClickEvent c && c.action == action && c.value.equals(value); }
    @Override public int hashCode() { return action.hashCode() * 31 + value.hashCode(); }

    public enum Action {
        OPEN_URL("open_url"), OPEN_FILE("open_file"), RUN_COMMAND("run_command"), SUGGEST_COMMAND("suggest_command"),
        CHANGE_PAGE("change_page"), COPY_TO_CLIPBOARD("copy_to_clipboard");
        private final String name;
        Action(String name) { this.name = name; }
        /** getName */ public String m_130649_() { return name; }
        /** getByName */ public static Action m_130645_(String n) { for (Action a : values()) if (a.name.equals(n)) return a; return null; }
    }
}
