/*
 * Base for GeckoLib-animated thrown projectiles that pass a hit on a living entity to the
 * subclass's onHitLivingEntity and then remove themselves. Render resources come in through
 * setModel, setTexture and setAnimation and are read back through the IAutoRenderableProjectile
 * accessors. An adaptation count lives in synced entity data and is written to and read from the
 * saved tag. Hit handling and removal run only when the level's f_46443_ is false.
 */
package org.prisalor.rottenruins.overworld.registry.entities.base;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.prisalor.rottenruins.api.render.IAutoRenderableProjectile;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public abstract class AbstractCorruptionProjectile extends ThrowableProjectile implements IAutoRenderableProjectile {
    /**
     * Synced integer registered with default 0 in m_8097_; getAdaptationCount and
     * setAdaptationCount read and write it through f_19804_.
     */
    private static final EntityDataAccessor<Integer> DATA_ADAPTATION_COUNT = SynchedEntityData.m_135353_(AbstractCorruptionProjectile.class, EntityDataSerializers.f_135028_);

    /**
     * These stay null until the matching setter is called; the accessors return them unchanged.
     */
    protected ResourceLocation model;
    protected ResourceLocation texture;
    protected ResourceLocation animation;

    public void setModel(ResourceLocation model) {
        this.model = model;
    }

    public void setTexture(ResourceLocation texture) {
        this.texture = texture;
    }

    public void setAnimation(ResourceLocation animation) {
        this.animation = animation;
    }

    /**
     * Created once per projectile in the field initializer and handed out by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public AbstractCorruptionProjectile(EntityType<? extends ThrowableProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public AbstractCorruptionProjectile(EntityType<? extends ThrowableProjectile> entityType, double x, double y, double z, Level level) {
        super(entityType, x, y, z, level);
    }

    public AbstractCorruptionProjectile(EntityType<? extends ThrowableProjectile> entityType, LivingEntity shooter, Level level) {
        super(entityType, shooter, level);
    }

    @Override
    public void m_8097_() {
        this.f_19804_.m_135372_(DATA_ADAPTATION_COUNT, 0);
    }

    @Override
    protected void m_6532_(HitResult result) {
        // super runs before m_146870_, so the inherited hit handling sees the projectile while it
        // is still present.
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Does not call super; a hit on an entity that is not a LivingEntity does nothing here,
        // though m_6532_ still removes the projectile.
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (result.m_82443_() instanceof LivingEntity target) {
            onHitLivingEntity(target);
        }
    }

    /**
     * Reached only when f_46443_ is false and the hit entity is a LivingEntity; subclasses define
     * what the hit does.
     */
    protected abstract void onHitLivingEntity(LivingEntity target);

    @Override
    protected void m_8060_(BlockHitResult result) {
        // 命中方块无额外效果
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // Zero transition ticks; while state.isMoving() the looping fly animation is set,
        // otherwise CONTINUE leaves the current animation playing.
        registrar.add(new AnimationController<>(this, "fly_controller", 0, state -> {
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("fly"));
            }
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public ResourceLocation model() {
        return this.model;
    }

    @Override
    public ResourceLocation texture() {
        return this.texture;
    }

    @Override
    public ResourceLocation animation() {
        return this.animation;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saved under CorruptionProjAdaptCount, the same key m_7378_ reads back, so a reloaded
        // projectile keeps its synced count.
        tag.m_128405_("CorruptionProjAdaptCount", this.getAdaptationCount());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setAdaptationCount(tag.m_128451_("CorruptionProjAdaptCount"));
    }

    public int getAdaptationCount() {
        return this.f_19804_.m_135370_(DATA_ADAPTATION_COUNT);
    }

    public void setAdaptationCount(int count) {
        this.f_19804_.m_135381_(DATA_ADAPTATION_COUNT, count);
    }
}
