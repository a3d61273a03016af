// Stand-in for Minecraft's MobEffectInstance: an effect with duration, amplifier and display flags; counts down each tick.
package net.minecraft.world.effect;

import com.google.common.collect.ComparisonChain;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;
    @Nullable private MobEffectInstance hiddenEffect;

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(effect, duration, amplifier, ambient, visible, showIcon, null);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon, @Nullable MobEffectInstance hiddenEffect) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
        this.hiddenEffect = hiddenEffect;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this.effect = other.effect;
        setDetailsFrom(other);
    }

    void setDetailsFrom(MobEffectInstance other) {
        this.duration = other.duration;
        this.amplifier = other.amplifier;
        this.ambient = other.ambient;
        this.visible = other.visible;
        this.showIcon = other.showIcon;
    }

    /** update: merges a newly applied instance of the same effect (stronger wins; longer extends) */
    public boolean m_19558_(MobEffectInstance other) {
        // This merges whatever effect is passed without checking it, whereas the game logs a
        // warning when the two effects differ.
        boolean changed = false;
        if (other.amplifier > amplifier) {
            if (other.isShorterDurationThan(this)) {
                MobEffectInstance previous = hiddenEffect;
                hiddenEffect = new MobEffectInstance(this);
                hiddenEffect.hiddenEffect = previous;
            }
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (isShorterDurationThan(other)) {
            if (other.amplifier == amplifier) {
                duration = other.duration;
                changed = true;
            } else if (hiddenEffect == null) {
                hiddenEffect = new MobEffectInstance(other);
            } else {
                hiddenEffect.m_19558_(other);
            }
        }
        if (!other.ambient && ambient || changed) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private boolean isShorterDurationThan(MobEffectInstance other) {
        return !m_267633_() && (duration < other.duration || other.m_267633_());
    }

    /** isInfiniteDuration */
    public boolean m_267633_() {
        return duration == INFINITE_DURATION;
    }

    /** getEffect */
    public MobEffect m_19544_() {
        return effect;
    }

    /** getDuration */
    public int m_19557_() {
        return duration;
    }

    /** getAmplifier */
    public int m_19564_() {
        return amplifier;
    }

    /** isVisible */
    public boolean m_19572_() {
        return visible;
    }

    /** tick: applies the effect when due, counts down; true while time remains */
    public boolean m_19552_(LivingEntity entity, Runnable onExpired) {
        if (hasRemainingDuration()) {
            int i = m_267633_() ? entity.f_19797_ : duration;
            if (effect.m_6584_(i, amplifier)) m_19550_(entity);
            tickDownDuration();
            if (duration == 0 && hiddenEffect != null) {
                setDetailsFrom(hiddenEffect);
                hiddenEffect = hiddenEffect.hiddenEffect;
                onExpired.run();
            }
        }
        // The game also advances any darkness factor data before answering; this stub keeps no
        // factor data.
        return hasRemainingDuration();
    }

    private boolean hasRemainingDuration() {
        return m_267633_() || duration > 0;
    }

    private void tickDownDuration() {
        if (hiddenEffect != null) hiddenEffect.tickDownDuration();
        if (!m_267633_()) duration = Math.max(0, duration - 1);
    }

    /** applyEffect */
    public void m_19550_(LivingEntity entity) {
        if (hasRemainingDuration()) effect.m_6742_(entity, amplifier);
    }

    /** getDescriptionId */
    public String m_19576_() {
        return effect.m_19481_();
    }

    /** save: the effect id under "forge:id" and the details */
    public CompoundTag m_19555_(CompoundTag tag) {
        // Only the Forge string id is written here, while the game with Forge also writes the
        // numeric "Id" and, when present, factor data.
        ResourceLocation id = BuiltInRegistries.registry(ForgeRegistries.Keys.MOB_EFFECTS).m_7981_(effect);
        if (id != null) tag.m_128359_("forge:id", id.toString());
        tag.m_128344_("Amplifier", (byte) amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        if (hiddenEffect != null) tag.m_128365_("HiddenEffect", hiddenEffect.m_19555_(new CompoundTag()));
        return tag;
    }

    /** load: null when the effect id is unknown */
    @Nullable
    public static MobEffectInstance m_19560_(CompoundTag tag) {
        // Only "forge:id" is read, so a tag carrying just the numeric "Id" gives null here,
        // whereas the game first resolves that number and then lets the Forge id override it.
        MobEffect effect = BuiltInRegistries.registry(ForgeRegistries.Keys.MOB_EFFECTS).m_7745_(ResourceLocation.tryParse(tag.m_128461_("forge:id")));
        return effect == null ? null : loadSpecifiedEffect(effect, tag);
    }

    private static MobEffectInstance loadSpecifiedEffect(MobEffect effect, CompoundTag tag) {
        boolean visible = !tag.m_128425_("ShowParticles", 1) || tag.m_128471_("ShowParticles");
        boolean showIcon = tag.m_128425_("ShowIcon", 1) ? tag.m_128471_("ShowIcon") : visible;
        MobEffectInstance hidden = tag.m_128425_("HiddenEffect", 10) ? loadSpecifiedEffect(effect, tag.m_128469_("HiddenEffect")) : null;
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), Math.max(0, tag.m_128445_("Amplifier")),
                tag.m_128471_("Ambient"), visible, showIcon, hidden);
    }

    @Override
    public int compareTo(MobEffectInstance o) {
        if ((duration <= 32147 || o.duration <= 32147) && (!ambient || !o.ambient)) {
            return ComparisonChain.start().compareFalseFirst(ambient, o.ambient).compareFalseFirst(m_267633_(), o.m_267633_())
                    .compare(o.duration, duration).compare(o.effect.m_19484_(), effect.m_19484_()).result();
        }
        return ComparisonChain.start().compareFalseFirst(ambient, o.ambient).compare(effect.m_19484_(), o.effect.m_19484_()).result();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof MobEffectInstance m && duration == m.duration && amplifier == m.amplifier
                && ambient == m.ambient && effect.equals(m.effect);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * (31 * effect.hashCode() + duration) + amplifier) + (ambient ? 1 : 0);
    }

    @Override
    public String toString() {
        String s = m_19576_() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + (m_267633_() ? "infinite" : duration);
        // The game also appends ", Show Icon: false" when the icon is hidden; this stub never
        // does.
        return visible ? s : s + ", Particles: false";
    }
}
