/*
 * KEEP spell whose state lives on the spell stack. cast spawns a BlackHoleEntity at the aim point
 * and stores its entity id under BlackHoleId. Each keep tick looks the entity up by that id to
 * pull and hurt nearby living entities. onKeepStop discards the entity and removes the tag.
 * Because the id is read back from the stack, cast must run before onKeepTick. A missing tag, or
 * an id that no longer resolves to a live BlackHoleEntity, ends the channel.
 */
package org.prisalor.rottenruins.content.magic.spell;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.content.magic.base.CMagicBaseItem;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.SpellDefinition;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.BlackHoleEntity;
import org.prisalor.rottenruins.utils.EntityChooseUtil;
import org.prisalor.rottenruins.utils.SpellDamageUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 黑洞：KEEP。在视线前方撕开黑洞，按住期间把周围一切拖向中心，中心附近的目标受到伤害；松开时黑洞消失。
 */
public class BlackHole extends CMagicBaseItem {
    public static final double BASE_RANGE = 12.0D;
    public static final double PULL_RADIUS = 8.0D;
    /** 每次脉冲朝中心的速度。*/
    public static final double PULL_SPEED = 0.35D;
    /** 距中心这么近的生物受伤。*/
    public static final double CORE_RADIUS = 2.0D;
    /** 法术物品上记录本次黑洞实体 id 的键。*/
    private static final String TAG_HOLE = "BlackHoleId";

    public BlackHole() {
        // Mana cost is 120, plus a keep cost of 40 per second. A trigger interval of 5 gives four
        // pulses per second at 20 ticks per second.
        super(defaultProperties(), SpellDefinition.builder(UsingType.KEEP, MagicType.VOID)
                .manaCost(120)
                .cooldownTicks(400)
                .keepCostPerSecond(40)
                .damage(4.0F)
                .minChargeRatio(0.0F)
                .keepTriggerInterval(5)
                .build());
    }

    @Override
    public double baseTargetRange() {
        return BASE_RANGE;
    }

    @Override
    public boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context) {
        ServerLevel level = player.m_284548_();
        Vec3 at = MagicHandle.resolveAimPoint(player, MagicStats.targetRange(player, stack));
        // Creation can yield null, in which case nothing is spawned and the cast fails.
        BlackHoleEntity hole = EntityTypeRegistry.BLACK_HOLE.get().m_20615_(level);
        if (hole == null) return false;
        hole.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        level.m_7967_(hole);
        // Entity ids are runtime numbers, so the stored id is only meaningful while this level
        // still holds that entity.
        stack.m_41784_().m_128405_(TAG_HOLE, hole.m_19879_());
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_11860_, SoundSource.PLAYERS, 1.0F, 0.5F);
        return true;
    }

    @Override
    public boolean onKeepTick(@NotNull ServerPlayer player, @NotNull ItemStack stack, int heldTicks,
                              int interval, @Nullable LivingEntity target) {
        // Outside a server level, the method returns true, so the keep continues instead of
        // stopping.
        if (!(player.m_9236_() instanceof ServerLevel level)) return true;
        Entity hole = hole(level, stack);
        // 黑洞到时自行消散，持续施法随之结束
        if (hole == null || !hole.m_6084_()) return false;
        Vec3 center = hole.m_20182_();
        for (LivingEntity victim : EntityChooseUtil.sphereAt(level, player, center, PULL_RADIUS)) {
            if (!victim.m_6084_()) continue;
            Vec3 toCenter = center.m_82546_(victim.m_20182_());
            // The push is skipped when the victim sits within 0.01 blocks of the centre (squared
            // length 1e-4), where normalizing the vector would be unstable.
            if (toCenter.m_82556_() > 1.0E-4D) {
                // Each pulse adds 0.35 blocks per tick of velocity toward the centre, on top of
                // the victim's existing motion.
                victim.m_20256_(victim.m_20184_().m_82549_(toCenter.m_82541_().m_82490_(PULL_SPEED)));
                // Flagging the velocity change makes the server send the new motion to clients,
                // which matters most for players.
                victim.f_19864_ = true;
            }
            // The check uses the distance from before this pulse's push. A victim 1.5 blocks out
            // is hurt, while one at 2.5 blocks is only pulled.
            if (toCenter.m_82553_() <= CORE_RADIUS) {
                // This runs before every damage pulse, because the same victim can be hit again
                // every 5 ticks.
                SpellDamageUtil.prepareRepeatHit(victim);
                SpellDamageUtil.hurt(victim, stack, player, MagicStats.spellDamage(player, stack, victim, null, baseDamage()));
            }
        }
        level.m_8767_(ParticleTypes.f_123789_, center.f_82479_, center.f_82480_, center.f_82481_,
                24, PULL_RADIUS * 0.4D, PULL_RADIUS * 0.4D, PULL_RADIUS * 0.4D, 0.0D);
        return true;
    }

    @Override
    public void onKeepStop(@NotNull ServerPlayer player, @NotNull ItemStack stack, int releaseTicks) {
        if (player.m_9236_() instanceof ServerLevel level) {
            Entity hole = hole(level, stack);
            // The hole is removed even if it is no longer alive. The tag is then cleared, so a
            // later cast starts without a stale id.
            if (hole != null) hole.m_146870_();
        }
        CompoundTag tag = stack.m_41783_();
        if (tag != null) tag.m_128473_(TAG_HOLE);
    }

    @Nullable
    private static Entity hole(ServerLevel level, ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TAG_HOLE)) return null;
        Entity entity = level.m_6815_(tag.m_128451_(TAG_HOLE));
        // The type check means an id that now belongs to some other entity is ignored.
        return entity instanceof BlackHoleEntity ? entity : null;
    }
}
