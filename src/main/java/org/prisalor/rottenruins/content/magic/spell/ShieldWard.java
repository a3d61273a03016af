/*
 * Charged `NATURE` spell that, on cast, computes a shield charge count from spell power and a
 * fixed 600-tick duration and hands both to `ShieldEffect.grant`. It then emits particles around
 * the caster and plays a sound, always returning true.
 */
package org.prisalor.rottenruins.content.magic.spell;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.content.magic.base.CMagicBaseItem;
import org.prisalor.rottenruins.content.magic.effect.ShieldEffect;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.SpellDefinition;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.jetbrains.annotations.NotNull;

public class ShieldWard extends CMagicBaseItem {
    private static final int BASE_CHARGES = 10;
    private static final int CHARGES_PER_POWER = 3;
    private static final int DURATION = 600;

    public ShieldWard() {
        // A `minChargeRatio` of 1.0 together with `chargeTicks` 20 asks for the whole charge
        // before casting. The long 1800-tick cooldown pairs with the high 150 mana cost.
        super(defaultProperties(), SpellDefinition.builder(UsingType.CHARGE, MagicType.NATURE)
                .manaCost(150)
                .cooldownTicks(1800)
                .chargeTicks(20)
                .minChargeRatio(1.0F)
                .build());
    }

    @Override
    public boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context) {
        double power = MagicStats.spellPower(player, stack);
        // Adds the floor of 3 × power to 10. A power of 1.0 gives 13 and 2.5 gives 17, while a
        // negative power such as -1 drops the count to 7.
        int charges = BASE_CHARGES + (int) Math.floor(CHARGES_PER_POWER * power);
        // Grant happens before the cosmetic particles and sound, so the effect lands even if the
        // visuals change.
        ShieldEffect.grant(player, charges, DURATION);
        ServerLevel level = player.m_284548_();
        level.m_8767_(ParticleTypes.f_123748_, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(),
                40, 0.9D, 1.0D, 0.9D, 0.0D);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0F, 1.2F);
        return true;
    }
}
