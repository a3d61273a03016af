// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns counted in the owner's ticks (the owner calls m_41518_ each tick).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    /** isOnCooldown */
    public boolean m_41519_(Item item) { return m_41521_(item, 0.0F) > 0.0F; }

    /** getCooldownPercent: the share of the cooldown still left, 0..1 */
    public float m_41521_(Item item, float partialTick) {
        int[] c = cooldowns.get(item);
        if (c == null) return 0.0F;
        float left = (float) c[1] - ((float) tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, left / (float) (c[1] - c[0])));
    }

    /** tick: advances time and drops finished cooldowns */
    public void m_41518_() {
        tickCount++;
        cooldowns.entrySet().removeIf(e -> {
            boolean done = e.getValue()[1] <= tickCount;
            if (done) m_7432_(e.getKey());
            return done;
        });
    }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
        cooldowns.put(item, new int[]{tickCount, tickCount + ticks});
        m_6899_(item, ticks);
    }

    /** removeCooldown */
    public void m_41527_(Item item) {
        cooldowns.remove(item);
        m_7432_(item);
    }

    /** onCooldownStarted */
    protected void m_6899_(Item item, int ticks) {}
    /** onCooldownEnded */
    protected void m_7432_(Item item) {}
}
