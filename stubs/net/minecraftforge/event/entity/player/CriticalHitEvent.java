// Stand-in for Forge's CriticalHitEvent: posted when a player attacks; the result and damage modifier decide a critical hit.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

@Event.HasResult
public class CriticalHitEvent extends PlayerEvent {
    private float damageModifier;
    /**
     * Forge reads these back through getTarget, getOldDamageModifier and isVanillaCritical; this
     * stub has no getters.
     */
    private final float oldDamageModifier;
    private final Entity target;
    private final boolean vanillaCritical;

    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.target = target;
        this.damageModifier = damageModifier;
        this.oldDamageModifier = damageModifier;
        this.vanillaCritical = vanillaCritical;
    }

    public void setDamageModifier(float mod) { this.damageModifier = mod; }

    public float getDamageModifier() { return damageModifier; }
}
