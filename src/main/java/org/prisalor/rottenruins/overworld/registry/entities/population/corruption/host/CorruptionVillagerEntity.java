/*
 * Configures a host that spits and has lifesteal, and adds a per-target stack mechanic on top of
 * the base class's melee. The getAttack override first lets BaseHostEntity decide whether a hit
 * landed. For Player targets only, it then counts successful hits and applies a growing effect. At
 * four stacks it triggers a set of debuffs and effects, then resets. stackTarget and stacks are
 * the only state carried between calls.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host;

import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEffects;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseHostEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

/**
 * 【腐化村民】：
 * <ul>
 *   <li>复用 {@link BaseHostEntity} 的吐射（spit）、吸血（lifesteal {@code (0.5f)}）、假死。</li>
 *   <li>对玩家的命中累积叠层（最多 4 层）并叠加腐化；满 4 层时减速、致盲、虚弱、反胃，
 *       并触发爆发与冲击波。</li>
 * </ul>
 */
public class CorruptionVillagerEntity extends BaseHostEntity
{
    private static final int MAX_STACKS = 4;
    private static final int STACK_DURATION = 240;

    /**
     * Compared by reference, so switching to any other target, including a non-player, resets
     * stacks to zero.
     */
    private LivingEntity stackTarget;
    private int stacks = 0;

    public CorruptionVillagerEntity(EntityType<? extends CorruptionVillagerEntity> entityType,
                                     Level level, Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
        this.setHasWalkAnim(true);
        this.setWalkSpeed(0.23F);
        this.setRunSpeed(0.31F);
        this.setFakeDeathEnabled(true); this.setFakeDeathChance(50);
        this.setFakeDeathDuration(45);
        this.enableSpit(4.5f, 60, 14.0);
        this.enableLifesteal(0.5f);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 15.0D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22284_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    // ---------- 命中累积叠层，满层爆发 ----------

    @Override
    protected boolean getAttack(LivingEntity target) {
        // The reset happens before super.getAttack, so a miss against a new target still clears
        // the old count.
        if (stackTarget != target) { stackTarget = target; stacks = 0; }
        boolean hit = super.getAttack(target);
        // A miss leaves stacks unchanged, so misses neither add to nor break a build-up on the
        // same target.
        if (!hit) return false;
        // Hits on non-Player targets return true without touching stacks.
        if (target instanceof Player) {
            stacks = Math.min(MAX_STACKS, stacks + 1);
            // The amplifier is stacks - 1, capped at 3: 0 on the first hit and 3 on the fourth.
            CorruptionSkillUtil.stackEffect(target, CorruptionEffects.CORRUPTION.get(), STACK_DURATION, Math.min(stacks - 1, 3));
            CorruptionSkillFx.impact(this.m_9236_(), target.m_20182_(), 0xFFFF2020, 0.6f);
            // Reached on the fourth successful hit on the same player; stacks is then set back to
            // 0, so the next hit starts again at amplifier 0.
            if (stacks >= MAX_STACKS) {
                CorruptionSkillUtil.slow(target, 100, 4);
                CorruptionSkillUtil.applyEffect(target, MobEffects.f_19610_, 100, 0);
                CorruptionSkillUtil.applyEffect(target, MobEffects.f_19613_, 100, 1);
                CorruptionSkillUtil.nausea(target, 100, 1);
                CorruptionSkillUtil.burst(this, 2.0, 16, 0.35);
                CorruptionSkillFx.shockwaveRing(this.m_9236_(), this.m_20182_(), 2.0, 0xFFFF2020, 20);
                CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12506_, 1.2f, 0.8f, 0.1f);
                stacks = 0;
            }
        }
        return true;
    }
}
