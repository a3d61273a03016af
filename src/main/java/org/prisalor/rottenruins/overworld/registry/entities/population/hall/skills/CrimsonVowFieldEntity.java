package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.items.verdict.VerdictFeedback;
import org.jetbrains.annotations.Nullable;

/**
 * Crimson Vow field.
 *
 * <h3>Lifecycle</h3>
 * <ol>
 *   <li><b>Deploy</b> (ticks 0–{@link #DEPLOY_TICKS}): short warm-up.</li>
 *   <li><b>Sustain</b> (until {@link #finaleStartAge}): every
 *       {@link #WAVE_INTERVAL} ticks a wave lightly hurts everyone inside the field
 *       except the owner.</li>
 *   <li><b>Finale</b>: a {@link #WARNING_TICKS}-tick warning with escalating shake
 *       and sound, then after {@link #BEAM_FALL_TICKS} more ticks the impact hits the
 *       field's centre: everyone inside is heavily hurt and launched upward, and a
 *       crater is torn out of the terrain a budgeted number of blocks per tick.</li>
 *   <li><b>End</b>: the entity removes itself once its max age is reached and the
 *       crater is drained (or at most 200 ticks after the max age).</li>
 * </ol>
 *
 * <p>This entity is spawned via {@link #spawn} and is the field's authority for damage.</p>
 */
public class CrimsonVowFieldEntity extends Entity {
    // ---- synced data ----
    private static final EntityDataAccessor<Float> DATA_RADIUS =
            SynchedEntityData.m_135353_(CrimsonVowFieldEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_MAX_AGE =
            SynchedEntityData.m_135353_(CrimsonVowFieldEntity.class, EntityDataSerializers.f_135028_);
    /** Wave counter — incremented on every sustain wave. */
    private static final EntityDataAccessor<Integer> DATA_PULSE =
            SynchedEntityData.m_135353_(CrimsonVowFieldEntity.class, EntityDataSerializers.f_135028_);
    /** 0=deploy, 1=sustain, 2=finale telegraph, 3=impact aftermath. */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(CrimsonVowFieldEntity.class, EntityDataSerializers.f_135028_);
    /** Random per-field seed. */
    private static final EntityDataAccessor<Integer> DATA_SEED =
            SynchedEntityData.m_135353_(CrimsonVowFieldEntity.class, EntityDataSerializers.f_135028_);

    public static final int PHASE_DEPLOY = 0;
    public static final int PHASE_SUSTAIN = 1;
    public static final int PHASE_FINALE = 2;
    public static final int PHASE_IMPACT = 3;

    public static final float DEFAULT_RADIUS = 14.0f;
    public static final int DEFAULT_MAX_AGE = 400; // 20 s
    public static final int DEPLOY_TICKS = 10;     // deploy warm-up
    public static final int WAVE_INTERVAL = 24;    // ~1.2 s between sustain waves

    // --- FINALE: warning telegraph, then the impact and crater at the centre ---
    public static final int FINALE_TICKS = 70;     // ~3.5 s finale window
    public static final int WARNING_TICKS = 30;        // ~1.5 s escalation shake before the beam falls

    /** Ticks between the end of the warning and the impact. */
    public static final int BEAM_FALL_TICKS = 14;  // ~0.7 s
    public static final float BEAM_TOP = 70.0f;
    public static final float BEAM_LENGTH = 34.0f;

    /** Crater blocks destroyed per server tick after the impact. */
    public static final int BLOCKS_PER_TICK = 150;
    /** Fraction of the field radius the crater engulfs on impact. */
    public static final float CRATER_RATIO = 0.8f;
    /** Max vertical depth of the crater cone at its centre (blocks). */
    public static final int CRATER_DEPTH = 10;
    /** How many blocks above the field's Y the crater starts. */
    public static final int CRATER_LIFT = 3;

    public static final float WAVE_HURT = 5.0f;   // light sustain tick
    public static final float IMPACT_HURT = 70.0f; // heavy impact damage — high risk

    /** Fade in over this many ticks from deploy. */
    public static final float FADE_IN_TICKS = 8.0f;
    /** Fade out over this many ticks before the max age. */
    public static final float FADE_OUT_TICKS = 22.0f;
    public static final float WARP_HEIGHT = 15.0f;

    public static final float CORE_SIZE = 3.75f;

    /** Owner player UUID (may be null). */
    @Nullable private UUID ownerUUID;
    /** Ticks since spawn. */
    private int age;
    /** Server-side only — remaining crater blocks to consume, nearest-to-centre first. */
    @Nullable
    private List<BlockPos> crater;
    /** Server-side only — crater drain cursor (how many already consumed). */
    private int craterCursor;

    public CrimsonVowFieldEntity(EntityType<?> type, Level level) {
        super(type, level);
        // noPhysics so we don't collide with blocks.
        this.f_19811_ = true;
    }

    // ----- synced getters (client + server) -----

    @Override
    public void m_8097_() {
        this.f_19804_.m_135372_(DATA_RADIUS, DEFAULT_RADIUS);
        this.f_19804_.m_135372_(DATA_MAX_AGE, DEFAULT_MAX_AGE);
        this.f_19804_.m_135372_(DATA_PULSE, 0);
        this.f_19804_.m_135372_(DATA_PHASE, PHASE_DEPLOY);
        this.f_19804_.m_135372_(DATA_SEED, 0);
    }

    public float getRadius() { return this.f_19804_.m_135370_(DATA_RADIUS); }

    public int getMaxAge() { return this.f_19804_.m_135370_(DATA_MAX_AGE); }

    public int getPulse() { return this.f_19804_.m_135370_(DATA_PULSE); }

    public int getPhase() { return this.f_19804_.m_135370_(DATA_PHASE); }

    public int getSeed() { return this.f_19804_.m_135370_(DATA_SEED); }

    public int getAge() { return this.age; }

    public void setRadius(float r) {
        this.f_19804_.m_135381_(DATA_RADIUS, Math.max(1.0f, r));
    }

    /**
     * The floor of 90 keeps maxAge - FINALE_TICKS at 20 or more. So the finale never overlaps the
     * deploy, and the impact, 44 ticks after the finale start, always lands 26 ticks before max
     * age.
     */
    public void setMaxAge(int t) { this.f_19804_.m_135381_(DATA_MAX_AGE, Math.max(90, t)); }

    /** The age at which the finale (warning telegraph) begins. */
    public int finaleStartAge() { return Math.max(DEPLOY_TICKS + 1, getMaxAge() - FINALE_TICKS); }
    /** Age at which the warning ends and the beam starts to fall. */
    public int beamStartAge() { return finaleStartAge() + WARNING_TICKS; }

    /** 0..1 over the entity's whole life (ticks {@code 0..maxAge}). */
    public float lifeProgress(float partialTick) {
        int max = getMaxAge();
        // Guards the division below; setMaxAge never allows this, but a loaded MaxAge is not
        // clamped.
        if (max <= 0) return 1f;
        float a = this.age + Math.max(0, partialTick);
        return Mth.m_14036_(a / max, 0f, 1f);
    }

    /** 0..1 over the finale warning. */
    public float warningProgress(float partialTick) {
        float a = this.age + Math.max(0, partialTick) - finaleStartAge();
        return Mth.m_14036_(a / WARNING_TICKS, 0f, 1f);
    }

    /** 0..1 fade-in/out envelope. */
    public float intensity(float partialTick) {
        float a = this.age + Math.max(0, partialTick);
        // Reaches full strength at tick 8.
        float in = Math.min(a / FADE_IN_TICKS, 1f);
        // Past max age this term is 0, so a field kept alive only to drain its crater has zero
        // intensity.
        float out = Mth.m_14036_((getMaxAge() - a) / FADE_OUT_TICKS, 0f, 1f);
        return Mth.m_14036_(in, 0f, 1f) * out;
    }

    /** Phase within current wave period (0..1). */
    public float wavePhase(float partialTick) {
        float a = this.age + Math.max(0, partialTick);
        // Wraps to 0 on the same ages at which the server emits a wave.
        return (a % WAVE_INTERVAL) / WAVE_INTERVAL;
    }

    /** 0..1 over {@link #FINALE_TICKS} from the start of the finale. */
    public float finaleProgress(float partialTick) {
        float a = this.age + Math.max(0, partialTick) - finaleStartAge();
        return Mth.m_14036_(a / FINALE_TICKS, 0f, 1f);
    }

    /** 0..1 beam-fall envelope between the warning's end and the impact. */
    public float beamFall(float partialTick) {
        float a = this.age + Math.max(0, partialTick) - beamStartAge();
        return Mth.m_14036_(a / BEAM_FALL_TICKS, 0f, 1f);
    }

    /** Time since the impact hit. */
    public float impactElapsed(float partialTick) {
        float a = this.age + Math.max(0, partialTick) - (beamStartAge() + BEAM_FALL_TICKS);
        // Before the impact the raw value is negative and is clamped to 0.
        return Math.max(0f, a);
    }

    // ----- owner tracking -----

    public void setOwner(@Nullable Entity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    public Player getOwner() {
        // Resolved from the UUID on every call, so ownership survives a save without holding the
        // player.
        if (this.ownerUUID == null) return null;
        return this.m_9236_().m_46003_(this.ownerUUID);
    }

    // ----- server tick -----

    @Override
    public void m_8119_() {
        // Leave a vehicle that no longer carries us.
        if (m_20159_() && m_20202_() != null && !m_20202_().m_20365_(this)) {
            m_8127_();
        }
        this.age++;

        // age is advanced on both sides before this return, so the client-side progress helpers
        // read a locally counted age.
        if (this.m_9236_().m_5776_()) return; // client does nothing else

        // ----- server -----
        boolean spent = this.age >= getMaxAge();
        // After the impact, keep the entity alive until the crater is drained.
        // Cap the wait so a hanging drain can't leak forever.
        if (spent && this.crater == null) {
            // crater is null both before the impact and once drained. Because the impact lands
            // before max age, reaching here normally means the drain has finished or had nothing
            // to do.
            this.m_146870_();
            return;
        }
        // Hard cap on draining: at most 200 ticks past max age, which allows up to 200 × 150 =
        // 30,000 destroyed blocks. Whatever is still queued after that is left standing.
        if (this.age > getMaxAge() + 200) {
            this.m_146870_();
            return;
        }

        Player owner = getOwner();

        // With the default max age of 400, the finale starts at 330, the beam falls from 360, and
        // the impact lands at 374.
        int finaleStart = finaleStartAge();
        int beamStart = beamStartAge();

        // Stages are tested latest first. An age past the impact also passes the finale and
        // sustain tests below, so reordering these checks would replay earlier phases.
        if (this.age >= beamStart + BEAM_FALL_TICKS) {
            // Impact: hit once, then drain the crater terrain.
            if (getPhase() != PHASE_IMPACT) enterImpact(owner, beamStart + BEAM_FALL_TICKS);
            tickCrater();
            return;
        }
        if (this.age >= finaleStart) {
            if (getPhase() != PHASE_FINALE) enterFinale(owner);
            telegraph(owner, finaleStart);
            return;
        }

        // Short deploy warm-up.
        if (this.age < DEPLOY_TICKS) {
            if (getPhase() != PHASE_DEPLOY) this.f_19804_.m_135381_(DATA_PHASE, PHASE_DEPLOY);
            return;
        }
        if (getPhase() != PHASE_SUSTAIN) {
            this.f_19804_.m_135381_(DATA_PHASE, PHASE_SUSTAIN);
        }

        // The first wave lands at age 24. At the default max age the last one is at 312, since the
        // finale starts at 330, giving 13 waves.
        if (this.age % WAVE_INTERVAL == 0) emitWave(owner);
    }

    /** Emit a sustain wave — everyone inside the field except the owner takes a light hit. */
    private void emitWave(@Nullable Player owner) {
        this.f_19804_.m_135381_(DATA_PULSE, getPulse() + 1);
        double cx = m_20185_(), cz = m_20189_();
        float r = getRadius();

        damageInField(owner, WAVE_HURT, false);

        // A brief low-level shimmer so the wave reads
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123784_, cx, m_20186_() + 0.4, cz, 24, r * 0.25, 0.15, r * 0.25, 0.05);
        }
    }

    /** Does the actual field damage — everyone alive inside the radius except the owner is hurt.
     *  If {@code launch}, they are also thrown upward. */
    private void damageInField(@Nullable Player owner, float amount, boolean launch) {
        double r = getRadius();
        // The box reaches 4 blocks below to 16 above the field's Y. The radius test below is
        // horizontal only, so this box alone bounds height.
        AABB box = new AABB(m_20185_() - r, m_20186_() - 4, m_20189_() - r,
                m_20185_() + r, m_20186_() + 16, m_20189_() + r);
        // The owner is excluded by UUID. When owner is null, whether never set or not found,
        // nobody is spared.
        List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class,
                box, e -> e.m_6084_() && !e.m_5833_() && (owner == null || !e.m_20148_().equals(owner.m_20148_())));
        for (LivingEntity le : targets) {
            // Measured at the target's own Y, so this is purely horizontal distance.
            double d = le.m_20275_(m_20185_(), le.m_20186_(), m_20189_());
            // The 1.1 slack on the squared radius widens the cut-off to about 1.049 × r; for r =
            // 14 that is roughly 14.68 blocks.
            if (d > r * r * 1.1) continue;
            le.m_6469_(this.m_9236_().m_269111_().m_269104_(this, owner), amount);
            // Feedback strength is 1 on the impact and 0.5 on sustain waves.
            VerdictFeedback.landed(le, launch ? 1f : 0.5f);
            if (launch) {
                // Straight upward launch.
                le.m_20256_(le.m_20184_().m_82520_(0, 1.1, 0));
                le.f_19864_ = true;
            }
        }
    }

    /** Enter the finale state — sound and owner shake. Actual damage fires on impact. */
    private void enterFinale(@Nullable Player owner) {
        this.f_19804_.m_135381_(DATA_PHASE, PHASE_FINALE);
        Vec3 c = new Vec3(m_20185_(), m_20186_() + 2.0, m_20189_());
        VerdictFeedback.playSound(m_9236_(), c, SoundEvents.f_11739_, 1.2F, 0.5F);
        if (owner != null) VerdictFeedback.shakeNear(owner, m_20182_(), 0.20f);
    }

    /** Telegraph during warning — shake and sound grow as impact approaches.
     *  Purely cosmetic: damage only fires on impact. */
    private void telegraph(@Nullable Player owner, int finaleStart) {
        int w = this.age - finaleStart;
        // Every 5 ticks during the warning: camera shake and a swelling sound.
        if (w < 0 || w > WARNING_TICKS) return;
        // telegraph keeps being called until the impact (w up to 43), so the upper bound matters.
        // With the every-5 filter it fires 7 pulses, at w = 0, 5, …, 30.
        if (w % 5 != 0) return;
        // k rises from 0 to 1, taking shake from 0.08 to 0.38, volume from 0.28 to 0.68 and pitch
        // from 0.55 to 1.35.
        float k = w / (float) WARNING_TICKS;
        Vec3 at = new Vec3(m_20185_(), m_20186_() + 2.0, m_20189_());
        VerdictFeedback.shakeNear(owner, at, 0.08f + 0.30f * k);                      // the ground trembles more the closer the impact gets
        VerdictFeedback.playSound(m_9236_(), at, SoundEvents.f_12376_,
                0.28F + 0.40F * k, 0.55F + 0.80F * k);
        if (w == 0) {
            VerdictFeedback.playSound(m_9236_(), at, SoundEvents.f_11860_, 0.7F, 0.55F);
        }
        // Fires at w = 25, the second-to-last pulse.
        if (w == WARNING_TICKS - 5) {
            VerdictFeedback.fovKick(owner, -2.5f); // "flinch" kick as it nears
        }
    }

    /** Impact — ring, particle bursts, sounds, damage inside the radius, shakes, then the crater. */
    private void enterImpact(@Nullable Player owner, int impactAge) {
        this.f_19804_.m_135381_(DATA_PHASE, PHASE_IMPACT);
        Vec3 c = new Vec3(m_20185_(), m_20186_() + 0.5, m_20189_());
        float r = getRadius();

        VerdictFeedback.impactRing(this.m_9236_(), c, r * 1.45f, r * 1.35f, 1.8f);
        VerdictFeedback.burst(m_9236_(), c, ParticleTypes.f_123812_, 6, 0.0);
        VerdictFeedback.burst(this.m_9236_(), c, ParticleTypes.f_123745_, 180, 1.4);
        VerdictFeedback.burst(this.m_9236_(), c, ParticleTypes.f_123784_, 260, 1.8);
        VerdictFeedback.burst(this.m_9236_(), c, ParticleTypes.f_123810_, 90, 1.1);
        VerdictFeedback.playSound(this.m_9236_(), c, SoundEvents.f_215771_, 1.6F, 0.55F);
        VerdictFeedback.playSound(this.m_9236_(), c, SoundEvents.f_11913_, 1.5F, 0.60F);
        VerdictFeedback.playSound(this.m_9236_(), c, SoundEvents.f_12377_.m_203334_(), 1.3F, 0.50F);

        // Damage and launch happen before tickCrater removes the first block later this tick.
        damageInField(owner, IMPACT_HURT, true);
        // Strong shake + FOV kick for the caster, a lower shake for other nearby players.
        if (owner != null) {
            VerdictFeedback.shake(owner, 1.0f);
            VerdictFeedback.fovKick(owner, 7.0f);
        }
        // The entity's bounding box is grown by r + 12 on every side. The owner is skipped because
        // it already got the stronger shake above.
        for (Player p : this.m_9236_().m_45976_(Player.class, m_20191_().m_82400_(r + 12.0))) {
            if (owner != null && p.m_20148_().equals(owner.m_20148_())) continue;
            VerdictFeedback.shakeNear(p, c, 0.85f);
        }

        // Dig the crater where the impact touched down — drained over ticks.
        buildCrater();
    }

    /** Build the crater — a cone of breakable blocks under the field, sorted nearest-to-centre
     *  first. Damage is applied separately, not per block. */
    private void buildCrater() {
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;
        // For the default radius 14: r = 11.2 and ri = 12, so a 25 × 25 square is scanned and
        // columns within 11.2 blocks are kept.
        float r = getRadius() * CRATER_RATIO;
        int ri = Mth.m_14167_(r);
        double cx = m_20185_(), cz = m_20189_();
        double r2 = (double) r * r;
        int baseX = Mth.m_14107_(cx), baseZ = Mth.m_14107_(cz);
        // Starting 3 blocks above the field's block Y also clears blocks standing on the surface.
        int top = Mth.m_14107_(m_20186_()) + CRATER_LIFT;
        List<BlockPos> list = new ArrayList<>(4096);
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int dx = -ri; dx <= ri; dx++) {
            for (int dz = -ri; dz <= ri; dz++) {
                double d2 = (double) dx * dx + (double) dz * dz;
                if (d2 > r2) continue;
                // Depth follows a square-root profile: 10 at the centre, round(10 × √0.5) = 7 at
                // r/√2, and 0 at the rim, where only the top layer is taken. The centre column
                // spans 11 blocks, from 3 above the field's Y down to 7 below it.
                int depth = (int) Math.round(CRATER_DEPTH * Math.sqrt(Math.max(0, 1.0 - d2 / r2)));
                int bx = baseX + dx, bz = baseZ + dz;
                for (int y = top; y >= top - depth; y--) {
                    mp.m_122178_(bx, y, bz);
                    if (!sl.m_46805_(mp)) continue;
                    BlockState s = sl.m_8055_(mp);
                    if (s.m_60795_()) continue;
                    if (s.m_60800_(sl, mp) < 0.0f) continue;
                    // mp is reused for every position, so the list must not hold mp itself.
                    list.add(mp.m_7949_());
                }
            }
        }
        // Nearest-to-centre first so the carve opens as a widening funnel.
        final double fcx = cx, fcz = cz;
        // The key is horizontal distance only, and List.sort is stable. Blocks in one column
        // therefore keep their top-down insertion order and are removed from the top first.
        list.sort(Comparator.comparingDouble(p ->
                (p.m_123341_() + 0.5 - fcx) * (p.m_123341_() + 0.5 - fcx)
                        + (p.m_123343_() + 0.5 - fcz) * (p.m_123343_() + 0.5 - fcz)
        ));
        this.crater = list;
        this.craterCursor = 0;
    }

    /** Drain the crater at a budgeted rate, skipping air and unbreakable blocks. */
    private void tickCrater() {
        List<BlockPos> queue = this.crater;
        if (queue == null) return;
        int budget = BLOCKS_PER_TICK;
        // The budget counts only destroyed blocks. Skipped air and unbreakable entries cost
        // nothing, so one tick may walk well past 150 entries.
        while (this.craterCursor < queue.size() && budget > 0) {
            BlockPos pos = queue.get(this.craterCursor++);
            // Rechecked because the block may have changed since buildCrater ran.
            BlockState state = this.m_9236_().m_8055_(pos);
            if (state.m_60795_()) continue;
            if (state.m_60800_(this.m_9236_(), pos) < 0.0f) continue;
            this.m_9236_().m_46961_(pos, false);
            budget--;
        }
        // Clearing the list lets the spent check at the top of the tick discard the entity. An
        // empty crater is cleared on its first tick.
        if (this.craterCursor >= queue.size()) this.crater = null;
    }

    // ----- noop collision inputs -----

    /** Always in render range on the client. */
    @Override
    public boolean m_6783_(double distance) { return true; }

    /** Not pickable. */
    @Override public boolean m_6087_() { return false; }

    /** Can't be pushed — it's a field. */
    @Override public boolean m_6097_() { return false; }
    /** Nothing collides with it. */
    @Override public boolean m_5829_() { return false; }

    // ----- persisted -----

    @Override
    public void m_7378_(CompoundTag tag) {
        this.age = tag.m_128451_("Age");
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
        if (tag.m_128441_("Radius")) this.f_19804_.m_135381_(DATA_RADIUS, tag.m_128457_("Radius"));
        // Written directly rather than through setMaxAge, so a stored value skips its floor of 90.
        // finaleStartAge still keeps the finale after the deploy.
        if (tag.m_128441_("MaxAge")) this.f_19804_.m_135381_(DATA_MAX_AGE, tag.m_128451_("MaxAge"));
        if (tag.m_128441_("Pulse")) this.f_19804_.m_135381_(DATA_PULSE, tag.m_128451_("Pulse"));
        if (tag.m_128441_("Phase")) this.f_19804_.m_135381_(DATA_PHASE, tag.m_128451_("Phase"));
        if (tag.m_128441_("Seed")) this.f_19804_.m_135381_(DATA_SEED, tag.m_128451_("Seed"));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only the synced values, age and owner are written; the crater queue and cursor are not.
        // A field reloaded in the impact phase does not re-run enterImpact, so its crater is not
        // rebuilt.
        tag.m_128405_("Age", this.age);
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        tag.m_128350_("Radius", getRadius());
        tag.m_128405_("MaxAge", getMaxAge());
        tag.m_128405_("Pulse", getPulse());
        tag.m_128405_("Phase", getPhase());
        tag.m_128405_("Seed", getSeed());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // ----- factory -----

    /** Spawn a field entity at {@code center} owned by {@code owner}. */
    public static CrimsonVowFieldEntity spawn(Level level, @Nullable Player owner, Vec3 center, float radius, int maxAge) {
        CrimsonVowFieldEntity e = new CrimsonVowFieldEntity(EntityTypeRegistry.CRIMSON_VOW_FIELD.get(), level);
        e.m_6034_(center.f_82479_, center.f_82480_, center.f_82481_);
        e.setOwner(owner);
        e.setRadius(radius);
        e.setMaxAge(maxAge);
        // The seed ranges over 0..1048575; 0 is also the default from m_8097_.
        e.f_19804_.m_135381_(DATA_SEED, level.f_46441_.m_188503_(1 << 20));
        level.m_7967_(e);
        return e;
    }
}
