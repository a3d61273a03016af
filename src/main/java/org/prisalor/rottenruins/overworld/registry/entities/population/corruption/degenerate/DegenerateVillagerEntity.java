/*
 * Drives a ranged degenerate mob with three timed skills on top of BaseDegenerateEntity. Each
 * m_8119_ call first runs the parent. Past a guard, it throws an acid ball whenever f_19797_ is a
 * multiple of 15. It then advances two countdown fields: one for a bile dart that leaves an acid
 * pool and applies LYSIS, and one for a ring of four CuboidEntity walls plus a heal once
 * healthRatio is 0.7 or below. Both counters drop by one per call and are re-armed only after
 * their skill actually fires, so a skill whose conditions fail is retried on the next call.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.degenerate;

import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEffects;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseDegenerateEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.AcidBallProjectile;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionDart;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CuboidEntity;

/**
 * 腐化 · 变异村民 B「酸蚀弹射手」
 * <ul>
 *     <li><b>酸球射击</b>：每 15 tick 朝目标投出一颗酸球。</li>
 *     <li><b>胆囊手榴弹</b>：每 90 tick 投掷一颗远程酸液飞镖，
 *         命中后留下持续 {@value BILE_POOL_LIFETIME} tick 的酸坑。</li>
 *     <li><b>硬化外壳</b>：血量不高于 70% 时在四周生成石墙并回血（每 220 tick 一次）。</li>
 *     <li>继承 FakeDeath：50% 装死。</li>
 * </ul>
 */
public class DegenerateVillagerEntity extends BaseDegenerateEntity {

    // ── 胆囊手榴弹 ──────────────────────────────────────────────
    private static final int BILE_COOLDOWN = 90;
    /**
     * A dart is thrown only when the distance to the target lies within 3.5 to 16 inclusive; a
     * nearer or farther target leaves bileCooldown at zero.
     */
    private static final double BILE_MIN_RANGE = 3.5;
    private static final double BILE_MAX_RANGE = 16.0;
    private static final float BILE_IMPACT_DAMAGE = 7.0F;
    private static final float BILE_POOL_RADIUS = 2.8F;
    /**
     * Used twice: as the pool lifetime and as the duration of the LYSIS hit effect, so changing it
     * alters both.
     */
    private static final int BILE_POOL_LIFETIME = 120;
    private static final float BILE_POOL_DAMAGE = 4.0F;
    /**
     * Starts below BILE_COOLDOWN, so the first dart can come after 40 calls rather than 90; after
     * each throw it is set back to 90.
     */
    private int bileCooldown = 40;

    // ── 硬化外壳 ────────────────────────────────────────────────
    private static final int WALL_COOLDOWN = 220;
    /**
     * tickHardenedWall spaces walls by a fixed PI/2, so they form an even ring only while this
     * stays 4.
     */
    private static final int WALL_COUNT = 4;
    private static final float WALL_SIZE = 1.6F;
    private static final int WALL_LIFETIME = 100;
    private static final float WALL_HEAL = 4.0F;
    private static final float WALL_TRIGGER_HEALTH_RATIO = 0.7F;
    /**
     * The first wall check comes after 120 calls; after a cast the counter resets to
     * WALL_COOLDOWN, 220.
     */
    private int wallCooldown = 120;

    /**
     * 构造腐化变异村民。
     *
     * @param type      实体类型。
     * @param level     所在维度。
     * @param resources 传给父类的回调。
     */
    public DegenerateVillagerEntity(EntityType<? extends DegenerateVillagerEntity> type,
                                    Level level,
                                    Consumer<AbstractRottenEntity> resources) {
        super(type, level, resources);
        this.setHasWalkAnim(true);
        this.setWalkSpeed(0.23F);
        this.setRunSpeed(0.31F);
        this.setFakeDeathEnabled(true);
        this.setFakeDeathChance(50);
        this.setFakeDeathDuration(45);
    }

    /**
     * 注册属性：HP 22 / 攻 11 / 防 4。
     */
    public static AttributeSupplier.Builder createAttributes() {
        // Builds from Mob.m_21552_() and sets five Attributes values; they match
        // DegenerateZombieEntity except f_22284_, which is 4 here and 6 there.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 22.0D)
                .m_22268_(Attributes.f_22281_, 11.0D)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Every skill sits behind this guard, so while it returns early nothing is thrown and both
        // cooldown counters stop counting down.
        if (this.m_9236_().f_46443_ || this.isFakeDying() || !this.m_6084_()) {
            return;
        }

        // f_19797_ alone paces the acid ball, with no cooldown field; throwAcidBall returns early
        // without a live target, so that multiple of 15 is simply skipped.
        if (this.f_19797_ % 15 == 0) {
            this.throwAcidBall();
        }

        this.tickBileGrenade();
        this.tickHardenedWall();
    }

    /**
     * 朝目标投出一颗酸球弹射物。
     */
    private void throwAcidBall() {
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            return;
        }

        var ball = new AcidBallProjectile(
                CorruptionEntityTypes.ACID_BALL.get(),
                this, this.m_9236_());
        double x = this.m_20185_();
        // The ball spawns 0.1 below the m_20192_ height above the entity's y. dy is then measured
        // from the ball's own y, so the aim starts at the launch point.
        double y = this.m_20186_() + this.m_20192_() - 0.1D;
        double z = this.m_20189_();
        ball.m_6034_(x, y, z);
        double dx = target.m_20185_() - x;
        double dy = target.m_20188_() - ball.m_20186_();
        double dz = target.m_20189_() - z;
        // The aim vector is the raw, unnormalised offset to the target, and 1.5 and 0.0 go to
        // m_6686_ as its last two arguments.
        ball.m_6686_(dx, dy, dz, 1.5F, 0.0F);
        this.m_9236_().m_7967_(ball);
        // The pitch is 0.8 plus 0.4 times m_188501_().
        this.m_5496_(SoundEvents.f_12032_, 1.0F, 0.8F + this.f_19796_.m_188501_() * 0.4F);
    }

    /**
     * 胆囊手榴弹：远程投掷，命中后留下酸坑。
     */
    private void tickBileGrenade() {
        if (this.bileCooldown > 0) {
            this.bileCooldown--;
            return;
        }
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            return;
        }
        // m_20280_ is square-rooted so the result can be compared directly with the two ranges;
        // for example, 100 gives 10, which is inside 3.5 to 16.
        double dist = Math.sqrt(this.m_20280_(target));
        if (dist < BILE_MIN_RANGE || dist > BILE_MAX_RANGE) {
            return;
        }
        Vec3 land = CorruptionSkillUtil.telegraphGround(
                this.m_9236_(), target, BILE_POOL_RADIUS);
        // A null landing point aborts the throw before any effect or sound, and bileCooldown stays
        // zero, so the throw is retried next call.
        if (land == null) {
            return;
        }

        // 发射视觉：朝落点释放一短束酸雾 + 音效。
        CorruptionSkillFx.breath(this.m_9236_(),
                this.m_20182_().m_82520_(0.0D, this.m_20192_() * 0.8D, 0.0D),
                land.m_82546_(this.m_20182_()).m_82541_(), 3.0D, 0xFF7CFF3A, 10);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12098_,
                1.0F, 0.7F, 0.15F);

        // 创建酸液飞镖，命中后留下酸坑并附加效果。
        CorruptionDart dart = CorruptionDart.shoot(
                this.m_9236_(), this, target, 0.9F, 0xFF7CFF3A, 0.35F, true)
                .setDamage(BILE_IMPACT_DAMAGE)
                .setMaxLifetime(100)
                .withPool(BILE_POOL_RADIUS, BILE_POOL_LIFETIME, BILE_POOL_DAMAGE);
        // setHitEffect is applied to the dart returned by the builder chain, with amplifier 0.
        dart.setHitEffect(CorruptionEffects.LYSIS.get(), BILE_POOL_LIFETIME, 0);
        this.m_9236_().m_7967_(dart);

        // Re-armed only here, after the dart has been added to the level.
        this.bileCooldown = BILE_COOLDOWN;
    }

    /**
     * 血量不高于 70% 时在四周生成石墙，并恢复少量血。
     */
    private void tickHardenedWall() {
        if (this.wallCooldown > 0) {
            this.wallCooldown--;
            return;
        }
        // A ratio above 0.7 leaves wallCooldown at zero, so this check repeats every call until
        // health drops enough.
        if (CorruptionSkillUtil.healthRatio(this) > WALL_TRIGGER_HEALTH_RATIO) {
            return;
        }
        CorruptionSkillFx.pillar(this.m_9236_(), this.m_20182_(),
                2.2D, 0xFFFF2020, 20);
        CorruptionSkillFx.shockwaveRing(this.m_9236_(), this.m_20182_(),
                2.5D, 0xFFFF2020, 24);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12363_,
                0.9F, 1.4F, 0.1F);
        // With baseAngle 0 and a step of PI/2, the four walls sit at x/z offsets of about (2.4,
        // 0), (0, 2.4), (-2.4, 0) and (0, -2.4) from the entity.
        double baseAngle = 0.0D;
        double radius = 2.4D;
        for (int i = 0; i < WALL_COUNT; i++) {
            double angle = baseAngle + (Math.PI / 2.0D) * i;
            double sx = this.m_20185_() + Math.cos(angle) * radius;
            double sz = this.m_20189_() + Math.sin(angle) * radius;
            // 用 CuboidEntity 直接生成石墙。
            CuboidEntity wall = CorruptionEntityTypes.CUBOID.get()
                    .m_20615_(this.m_9236_());
            // If m_20615_ yields null, only that wall is skipped; the other walls, the heal and
            // the cooldown reset still happen.
            if (wall == null) {
                continue;
            }
            wall.m_6034_(sx, this.m_20186_() + 0.4D, sz);
            wall.setSize(WALL_SIZE, 1.8F, 0.5F);
            wall.setOwner(this);
            wall.setMaxAge(WALL_LIFETIME);
            // The owner is excluded, so the walls never strike this entity; every other hit entity
            // receives strike with 3.0 and 0.4.
            wall.setOnHit((self, hit) -> {
                if (hit == this) {
                    return;
                }
                CorruptionSkillUtil.strike(this, hit, 3.0F, 0.4D);
            });
            this.m_9236_().m_7967_(wall);
        }
        // The heal runs once per cast, however many walls were actually spawned.
        this.m_5634_(WALL_HEAL);
        CorruptionSkillFx.impact(this.m_9236_(), this.m_20182_(), 0xFFB0202F, 0.8F);
        this.wallCooldown = WALL_COOLDOWN;
    }

    /**
     * The body is empty and super is not called, so the parent's m_7334_ handling is skipped for
     * every argument.
     */
    @Override
    public void m_7334_(Entity entity) {
        // 变异村民不参与实体间推挤
    }
}
