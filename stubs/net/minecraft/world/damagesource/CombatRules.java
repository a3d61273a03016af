// Stand-in for Minecraft's CombatRules: vanilla's armour and protection reduction formulas.
package net.minecraft.world.damagesource;

public class CombatRules {
    /** getDamageAfterAbsorb(damage, armor, toughness) */
    public static float m_19272_(float damage, float armor, float toughness) {
        float f = 2.0F + toughness / 4.0F;
        float f1 = Math.max(armor * 0.2F, Math.min(armor - damage / f, 20.0F));
        return damage * (1.0F - f1 / 25.0F);
    }

    /** getDamageAfterMagicAbsorb(damage, protection) */
    public static float m_19269_(float damage, float protection) {
        float f = Math.max(0.0F, Math.min(protection, 20.0F));
        return damage * (1.0F - f / 25.0F);
    }
}
