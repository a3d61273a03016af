/*
 * Nature spell that applies the BARK_ARMOR custom effect for 200 ticks. It also exposes two static
 * damage filters, isFire and blocks, keyed on damage message ids. This class defines
 * FIRE_MULTIPLIER but does not apply it. When CustomEffects.addEffect refuses the effect, cast
 * returns false before any particles or sound.
 */
package org.prisalor.rottenruins.content.magic.spell;

import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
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
 * 藤甲：披甲期间免疫雷电与火焰之外的伤害，但怕火（火焰伤害加倍）。
 */
public class BarkArmor extends CMagicBaseItem {
    public static final int DURATION_TICKS = 200;
    public static final float FIRE_MULTIPLIER = 2.0F;
    /** 原版火焰与雷电伤害类型的 msgId。*/
    private static final Set<String> FIRE = Set.of("inFire", "onFire", "lava", "hotFloor", "fireball", "unattributedFireball");
    private static final String LIGHTNING = "lightningBolt";

    public BarkArmor() {
        super(defaultProperties(), SpellDefinition.builder(UsingType.IMMEDIATELY, MagicType.NATURE)
                .manaCost(70)
                .cooldownTicks(600)
                .build());
    }

    @Override
    public boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context) {
        // Amplifier 0 for 200 ticks, which is ten seconds.
        if (!CustomEffects.addEffect(player, RegisterCustomEffect.BARK_ARMOR, DURATION_TICKS, 0)) return false;
        player.m_284548_().m_8767_(ParticleTypes.f_123748_, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(),
                24, 0.5D, 0.8D, 0.5D, 0.0D);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11993_, SoundSource.PLAYERS, 1.0F, 0.8F);
        return true;
    }

    public static boolean isFire(DamageSource source) {
        return FIRE.contains(source.m_19385_());
    }

    /** 藤甲挡得住的伤害：除雷电与火焰外的一切。*/
    public static boolean blocks(DamageSource source) {
        // 无视无敌的伤害 (如 /kill) 照常落地
        return !isFire(source) && !LIGHTNING.equals(source.m_19385_())
                && !source.m_269533_(DamageTypeTags.f_268738_);
    }
}
