/*
 * Defines a corruption support mob with zero speeds whose m_8119_ override runs two independent
 * countdowns when m_5776_() is false. The first is a buff pulse that helps one nearby corruption
 * ally and hinders one random non-ally; the second is a purify pulse over a wider radius. The buff
 * and debuff tables are static lists shared by all instances, and debuffs are chosen by weight.
 * Each action that succeeds sets a glow timer held in SynchedEntityData, which m_8119_ counts back
 * down.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.linked;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEffects;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseLinkedEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

public class HumusColumnEntity extends BaseLinkedEntity {

    /**
     * Each buff, debuff or purify sets the glow back to 30; m_8119_ lowers it by one per call
     * until it reaches 0.
     */
    public static final int GLOW_DURATION_TICKS = 30;
    /**
     * Kept in SynchedEntityData, so the value set on the server is shared with clients; m_8097_
     * registers it with 0.
     */
    private static final EntityDataAccessor<Integer> GLOW_TIMER =
            SynchedEntityData.m_135353_(HumusColumnEntity.class, EntityDataSerializers.f_135028_);

    /**
     * The buff pulse fires when the counter is 0 and then reloads to 100, so after the first
     * pulse, pulses are 101 calls apart.
     */
    private static final int BUFF_COOLDOWN_TICKS = 20 * 5;
    private static final double BUFF_RANGE = 10.0;

    private static final int PURIFY_COOLDOWN = 20 * 8;
    private static final double PURIFY_RADIUS = 14.0;
    /**
     * Both lists are static and shared by every column; entries are added only in the static
     * block.
     */
    private static final List<BuffEntry> POSITIVE_BUFFS = new ArrayList<>();
    private static final List<BuffEntry> NEGATIVE_BUFFS = new ArrayList<>();
    private int buffCooldown = 0;
    /**
     * Starts at half of 160, so the first purify comes after 80 calls, while buffCooldown at 0
     * fires a buff on the first call.
     */
    private int purifyCooldown = PURIFY_COOLDOWN / 2;

    static {
        // 正面buff
        POSITIVE_BUFFS.add(new BuffEntry(MobEffects.f_19596_, 20*10, 1));
        // Positive entries use the three-argument constructor, so their weight is 0; weights are
        // only read for NEGATIVE_BUFFS.
        POSITIVE_BUFFS.add(new BuffEntry(MobEffects.f_19600_, 20*10, 1));
        POSITIVE_BUFFS.add(new BuffEntry(MobEffects.f_19605_, 20*10, 1));
        POSITIVE_BUFFS.add(new BuffEntry(MobEffects.f_19606_, 20*10, 1));
        POSITIVE_BUFFS.add(new BuffEntry(MobEffects.f_19607_, 20*10, 0));
        POSITIVE_BUFFS.add(new BuffEntry(MobEffects.f_19617_, 20*10, 2));
        POSITIVE_BUFFS.add(new BuffEntry(CorruptionEffects.SCLEROSIS.get(), 20*10, 2));

        // debuff
        NEGATIVE_BUFFS.add(new BuffEntry(MobEffects.f_19613_, 20*10, 1,10));
        // Debuff weights sum to 67, so an entry with weight w is picked with chance w/67: 10/67
        // for each of the first two, 1/67 for LYSIS.
        NEGATIVE_BUFFS.add(new BuffEntry(MobEffects.f_19597_, 20*10, 1,10));
        NEGATIVE_BUFFS.add(new BuffEntry(MobEffects.f_19614_, 20*10, 1,8));
        NEGATIVE_BUFFS.add(new BuffEntry(MobEffects.f_19615_, 20*10, 1,5));
        NEGATIVE_BUFFS.add(new BuffEntry(MobEffects.f_19610_, 20*10, 0,5));
        NEGATIVE_BUFFS.add(new BuffEntry(MobEffects.f_19612_, 20*10, 1,5));
        NEGATIVE_BUFFS.add(new BuffEntry(MobEffects.f_19590_, 20*10, 1,5));
        NEGATIVE_BUFFS.add(new BuffEntry(CorruptionEffects.CORRUPTION.get(), 20*10, 1,8));
        NEGATIVE_BUFFS.add(new BuffEntry(CorruptionEffects.LYSIS.get(), 20*10, 0,1));
        NEGATIVE_BUFFS.add(new BuffEntry(CorruptionEffects.FEAR.get(), 20*10, 1,5));
        NEGATIVE_BUFFS.add(new BuffEntry(CorruptionEffects.BLEEDING.get(), 20*10, 1,5));
    }

    public HumusColumnEntity(
            EntityType<? extends HumusColumnEntity> entityType,
            Level level,
            Consumer<AbstractRottenEntity> resources
    ) {
        super(entityType, level, resources);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0f);
        this.setRunSpeed(0f);
        // Fake death is turned off here, unlike the hosts, and a death field is enabled with 4, 20
        // * 10 and 3.5f.
        this.setFakeDeathEnabled(false);
        this.enableDeathField(4, 20 * 10, 3.5f);
    }

    @Override
    public void m_8097_() {
        // Parent data is defined first; GLOW_TIMER starts at 0, the same value a finished glow
        // ends at.
        super.m_8097_();
        this.f_19804_.m_135372_(GLOW_TIMER, 0);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Adds a sixth attribute, f_22278_ at 1.0, beyond the five set for the hosts.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22284_, 2.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_,1.0D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The parent logic above runs in every case; everything below runs only when m_5776_() is
        // false.
        if (m_9236_().m_5776_()) return;

        // 单目标 Buff 逻辑
        if (buffCooldown <= 0) {
            applySingleTargetBuffs();
            buffCooldown = BUFF_COOLDOWN_TICKS;
        } else {
            buffCooldown--;
        }

        // Purify uses the opposite order to the buff pulse: it counts down first, fires only once
        // the counter is already 0, then reloads to 160.
        if (purifyCooldown > 0) {
            purifyCooldown--;
        } else {
            performPurifyPulse();
            purifyCooldown = PURIFY_COOLDOWN;
        }

        if (getGlowTimer() > 0) {
            setGlowTimer(getGlowTimer() - 1);
        }
    }

    private void performPurifyPulse() {
        int purified = CorruptionSkillUtil.purifyAllies(this, PURIFY_RADIUS);
        // With nothing purified there are no effects, no buff and no glow, but m_8119_ still
        // reloads the cooldown.
        if (purified <= 0) {
            return;
        }
        CorruptionSkillFx.pillar(m_9236_(), m_20182_(), 3.0, 0xFFFF2020, 18);
        // The ring radius is a quarter of the purify radius: 14 * 0.25 = 3.5.
        CorruptionSkillFx.shockwaveRing(m_9236_(), m_20182_(), PURIFY_RADIUS * 0.25, 0xFFFF2020, 24);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_11739_, 1.0f, 1.2f, 0.10f);
        CorruptionSkillUtil.buffAllies(this, PURIFY_RADIUS, MobEffects.f_19605_, 20 * 6, 0);
        setGlowTimer(GLOW_DURATION_TICKS);
    }

    private void applySingleTargetBuffs() {
        AABB area = this.m_20191_().m_82400_(BUFF_RANGE);
        // Searches a box grown by 10 around this column's bounds, leaving out this column and
        // anything where m_6084_() is false; isCorruptionAlly then splits the result.
        List<LivingEntity> entities = m_9236_().m_6443_(LivingEntity.class, area, e -> e != this && e.m_6084_());

        List<LivingEntity> allies = new ArrayList<>();
        List<LivingEntity> enemies = new ArrayList<>();

        for (LivingEntity e : entities) {
            if (CorruptionSkillUtil.isCorruptionAlly(e)) {
                allies.add(e);
            } else {
                enemies.add(e);
            }
        }

        // 优先给友军buff（如果有）
        if (!allies.isEmpty()) {
            // Only the first ally in the search result is helped each pulse, not a random one.
            applyBuffToSingleAlly(allies.get(0));
        }

        // 如果有敌人，就选择一个给debuff
        if (!enemies.isEmpty()) {
            // The enemy is picked at random; since the creative check returns from the whole
            // method, it cancels only the debuff, after the ally step has already run.
            LivingEntity target = enemies.get(f_19796_.m_188503_(enemies.size()));
            // 跳过创造模式玩家
            if (target instanceof Player player && player.m_7500_()) {
                return;
            }
            applyDebuffToSingleEnemy(target);
        }
    }

    private void applyBuffToSingleAlly(LivingEntity ally) {
        // Cleansing and buffing exclude each other: if a listed negative effect is removed, no
        // positive one is added in this pulse.
        boolean applied = false;

        // 先找负面buff驱散
        for (MobEffectInstance inst : ally.m_21220_()) {
            // Matching is by identity against NEGATIVE_BUFFS, so only effects in that table count
            // as negative, and the loop stops after one removal.
            if (isNegativeEffect(inst.m_19544_())) {
                ally.m_21195_(inst.m_19544_());
                applied = true;
                break;
            }
        }

        // Picks uniformly from the seven entries, ignoring weights, and passes the entry's
        // duration and amplifier to stackEffect.
        if (!applied && !POSITIVE_BUFFS.isEmpty()) {
            BuffEntry positive = POSITIVE_BUFFS.get(f_19796_.m_188503_(POSITIVE_BUFFS.size()));
            CorruptionSkillUtil.stackEffect(ally, positive.effect, positive.duration, positive.amplifier);
            applied = true;
        }

        // The spark and the glow only happen when something on the ally was changed.
        if (applied) {
            sendSparkTo(ally);
            setGlowTimer(GLOW_DURATION_TICKS);
        }
    }

    private void applyDebuffToSingleEnemy(LivingEntity enemy) {
        boolean applied = false;

        // 随机选择一个debuff
        BuffEntry debuff = selectRandomDebuff();
        // A debuff is applied whenever an entry comes back; removing one listed positive effect is
        // the path taken for a null result.
        if (debuff != null) {
            CorruptionSkillUtil.stackEffect(enemy, debuff.effect, debuff.duration, debuff.amplifier);
            applied = true;
        } else {
            // 如果没选到debuff，尝试移除正面buff
            for (MobEffectInstance inst : enemy.m_21220_()) {
                if (isPositiveEffect(inst.m_19544_())) {
                    enemy.m_21195_(inst.m_19544_());
                    applied = true;
                    break;
                }
            }
        }

        if (applied) {
            sendSparkTo(enemy);
            setGlowTimer(GLOW_DURATION_TICKS);
        }
    }

    private @Nullable BuffEntry selectRandomDebuff() {
        if (NEGATIVE_BUFFS.isEmpty()) {
            return null;
        }

        // 计算总权重
        int totalWeight = NEGATIVE_BUFFS.stream().mapToInt(e -> e.weight).sum();

        // 随机选择权重
        int rand = f_19796_.m_188503_(totalWeight);

        // 根据权重选择buff
        int cum = 0;
        // Trace: the total is 67, and a roll of 25 passes the running sums 10 and 20, then falls
        // under 28, giving the third entry.
        for (BuffEntry entry : NEGATIVE_BUFFS) {
            cum += entry.weight;
            if (rand < cum) {
                return entry;
            }
        }

        return null;
    }

    private boolean isPositiveEffect(MobEffect effect) {
        return POSITIVE_BUFFS.stream().anyMatch(e -> e.effect == effect);
    }

    private boolean isNegativeEffect(MobEffect effect) {
        return NEGATIVE_BUFFS.stream().anyMatch(e -> e.effect == effect);
    }

    private void sendSparkTo(LivingEntity target) {
        if (m_9236_().m_5776_()) {
            return;
        }

        // The spark starts 2.2 above this column's position and ends half of target.m_20192_()
        // above the target's position; breath receives the direction and the distance between the
        // two points.
        Vec3 start = new Vec3(this.m_20185_(),this.m_20186_()+2.2,this.m_20189_());
        Vec3 end = target.m_20182_().m_82520_(0,target.m_20192_()/2.0f,0);

        CorruptionSkillFx.breath(m_9236_(),start,end.m_82546_(start).m_82541_(), start.m_82554_(end), 0xFFFF2020, 10);
        CorruptionSkillFx.impact(m_9236_(), target.m_20182_(), 0xFFB0202F, 0.5f);
    }

    public int getGlowTimer() {
        return this.f_19804_.m_135370_(GLOW_TIMER);
    }

    public void setGlowTimer(int timer) {
        // Only the pulse methods set this value, and m_8119_ counts it down.
        this.f_19804_.m_135381_(GLOW_TIMER, timer);
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        // travelVector is ignored, and Vec3.f_82478_ is always passed to the parent instead.
        super.m_7023_(Vec3.f_82478_);
    }

    @Override
    public void m_7334_(Entity entity) {

    }

    /**
     * One table row: the effect, duration and amplifier passed to stackEffect, plus a weight that
     * only selectRandomDebuff reads.
     */
    private static class BuffEntry {
        final MobEffect effect;
        final int duration;
        final int amplifier;
        final int weight;

        BuffEntry(MobEffect effect, int duration, int amplifier) {
            // Sets the weight to 0; the positive table uses this constructor, and its weights are
            // never read.
            this(effect, duration, amplifier, 0);
        }

        BuffEntry(MobEffect effect, int duration, int amplifier, int weight) {
            this.effect = effect;
            this.duration = duration;
            this.amplifier = amplifier;
            this.weight = weight;
        }
    }
}
