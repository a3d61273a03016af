// Stand-in for Minecraft's DamageSource: a damage type holder with its direct and causing entities and position.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Lacks Minecraft's death message, food exhaustion, difficulty scaling, creative-player and
 * indirect checks, so only the type, the two entities and the position can be read.
 */
public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;
    @Nullable private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position) {
        this.type = type;
        this.causingEntity = causingEntity;
        this.directEntity = directEntity;
        this.damageSourcePosition = position;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null, null);
    }

    /** getMsgId */
    public String m_19385_() {
        return m_269415_().msgId();
    }

    /** getEntity: the entity that caused the damage */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity */
    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }

    /** getSourcePosition */
    @Nullable
    public Vec3 m_7270_() {
        if (damageSourcePosition != null) return damageSourcePosition;
        return directEntity != null ? directEntity.m_20182_() : null;
    }

    /** sourcePositionRaw */
    @Nullable
    public Vec3 m_269181_() {
        return damageSourcePosition;
    }

    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return type.m_203656_(tag);
    }

    /** is(ResourceKey) */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.m_203565_(key);
    }

    /** type */
    public DamageType m_269415_() {
        return type.m_203334_();
    }

    /** typeHolder */
    public Holder<DamageType> m_269150_() {
        return type;
    }

    @Override
    public String toString() {
        return "DamageSource (" + m_19385_() + ")";
    }
}
