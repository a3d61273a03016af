/*
 * Overrides hurt damage for wither skulls carrying the RottenRuinsSoulDrink flag, replacing the
 * event amount with the SoulDrinkDamage float stored on the same skull. It then records kill
 * credit and plays particles and a sound. The flag is removed after the first hit it handles, so
 * each tagged skull overrides damage once. Skulls without the flag, or with a stored damage of
 * zero or less, leave the hit untouched.
 */
package org.prisalor.rottenruins.event.impl;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.utils.SpellDamageUtil;

/**
 * 灵魂汲取 · 骷髅命中的处理：带有灵魂汲取标记的凋灵骷髅命中目标时，
 * 伤害改为骷髅上记录的数值。
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SoulDrinkSkullHandler {

    private SoulDrinkSkullHandler() {}

    /**
     * 在击中时插入：
     * <ol>
     *   <li>将伤害改为骷髅上记录的 {@code SoulDrinkDamage}；</li>
     *   <li>通过 {@link SpellDamageUtil} 记录击杀归属；</li>
     *   <li>播放命中粒子 + 音效以做视觉反馈。</li>
     * </ol>
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled()) return;
        LivingEntity victim = event.getEntity();

        // Only hits whose direct source entity is a wither skull are considered.
        if (!(event.getSource().m_7640_() instanceof WitherSkull skull)) return;
        if (!(victim.m_9236_() instanceof ServerLevel level)) return;

        CompoundTag tag = skull.getPersistentData();
        if (!tag.m_128471_("RottenRuinsSoulDrink")) return;

        float amount = tag.m_128457_("SoulDrinkDamage");
        // A missing damage key reads as 0 and is skipped here; in that case the flag also stays on
        // the skull.
        if (amount <= 0f) return;

        // The stored value replaces the incoming amount rather than scaling it.
        event.setAmount(amount);

        // 击杀归属：施法者为玩家时才记录
        ServerPlayer caster = skull.m_19749_() instanceof ServerPlayer sp ? sp : null;
        // A null caster is passed when the skull's owner is absent or is not a server player.
        SpellDamageUtil.applyKillCredit(caster, victim);

        level.m_8767_(ParticleTypes.f_123745_,
                victim.m_20185_(), victim.m_20186_() + victim.m_20206_() * 0.5, victim.m_20189_(),
                18, 0.4, 0.5, 0.4, 0.06);
        // The sound is played with a null player, so it is sent to everyone nearby.
        level.m_6263_(null,
                victim.m_20185_(), victim.m_20186_(), victim.m_20189_(),
                SoundEvents.f_12557_, victim.m_5720_(), 0.7f, 1.3f);

        // 标记只生效一次
        tag.m_128473_("RottenRuinsSoulDrink");
    }
}
