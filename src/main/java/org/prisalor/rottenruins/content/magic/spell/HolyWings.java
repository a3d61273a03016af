/*
 * Grants the HOLY_WINGS custom effect for DURATION_TICKS (600 ticks) at level 0. The gliding and
 * dashing live in that effect, not here. The definition sets a mana cost of 80 and a 900-tick
 * cooldown. On success the spell marks the cast with particles around the upper body and a sound.
 */
package org.prisalor.rottenruins.content.magic.spell;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.content.magic.base.CMagicBaseItem;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.SpellDefinition;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffects;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.RegisterCustomEffect;
import org.jetbrains.annotations.NotNull;

/**
 * 圣翼：长出圣翼一段时间，空中可以滑翔，按跳向前冲刺（见 HolyWingsEffect）。
 */
public class HolyWings extends CMagicBaseItem {
    public static final int DURATION_TICKS = 600;

    public HolyWings() {
        super(defaultProperties(), SpellDefinition.builder(UsingType.IMMEDIATELY, MagicType.LIGHT)
                .manaCost(80)
                .cooldownTicks(900)
                .build());
    }

    @Override
    public boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context) {
        // When addEffect reports failure, the cast returns false before any particles or sound, so
        // a failed grant leaves no visible trace.
        if (!CustomEffects.addEffect(player, RegisterCustomEffect.HOLY_WINGS, DURATION_TICKS, 0)) return false;
        // Particles go through m_284548_(), while the sound below goes through m_9236_(). The 30
        // particles start 1.2 blocks above the player's Y.
        player.m_284548_().m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 1.2D, player.m_20189_(),
                30, 0.6D, 0.5D, 0.6D, 0.02D);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11736_, SoundSource.PLAYERS, 0.8F, 1.4F);
        return true;
    }
}
