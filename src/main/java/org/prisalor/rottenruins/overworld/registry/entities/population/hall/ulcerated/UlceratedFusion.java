/*
 * Merges a nearby ScoutEntity and PursuerEntity into one randomly chosen infected entity, on the
 * server only. Either parent can start a merge through its own tryFuse overload. It finds the
 * closest eligible partner of the other kind and passes both to fuse, always scout first. fuse
 * claims both parents with beginFusion, rolls the result type, picks a spawn point and adds the
 * new entity, then removes the parents and posts an EntityEvolveEvent. Any failure after a claim
 * calls cancelFusion on whatever was already claimed.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated;

import java.util.Comparator;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;

import org.prisalor.rottenruins.api.infection.event.EntityEvolveEvent;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected.BaseInfectedEntity;

public final class UlceratedFusion {
    private static final double SEARCH_RADIUS = 4.0D;
    private static final double SEARCH_HEIGHT = 4.0D;
    /**
     * The search box reaches 4 blocks out on every axis, so its corners lie farther than 4 blocks
     * away. Comparing m_20280_ against this squared value trims the candidates to a 4-block reach
     * without taking a square root.
     */
    private static final double SEARCH_RADIUS_SQR = SEARCH_RADIUS * SEARCH_RADIUS;

    private UlceratedFusion() {
    }

    public static boolean tryFuse(ScoutEntity scout) {
        // On a non-server level, or when the caller itself is ineligible, no search happens.
        if (!(scout.m_9236_() instanceof ServerLevel serverLevel) || !eligible(scout)) {
            return false;
        }
        AABB searchBox = scout.m_20191_().m_82377_(SEARCH_RADIUS, SEARCH_HEIGHT, SEARCH_RADIUS);
        // Of the eligible pursuers in range, the one with the smallest m_20280_ to the scout wins.
        // If there are none, partner stays null and the method returns false.
        PursuerEntity partner = serverLevel.m_6443_(PursuerEntity.class, searchBox, pursuer -> eligible(pursuer)
                && pursuer.m_20280_(scout) <= SEARCH_RADIUS_SQR)
                .stream()
                .min(Comparator.comparingDouble(scout::m_20280_))
                .orElse(null);
        return partner != null && fuse(serverLevel, scout, partner);
    }

    public static boolean tryFuse(PursuerEntity pursuer) {
        if (!(pursuer.m_9236_() instanceof ServerLevel serverLevel) || !eligible(pursuer)) {
            return false;
        }
        AABB searchBox = pursuer.m_20191_().m_82377_(SEARCH_RADIUS, SEARCH_HEIGHT, SEARCH_RADIUS);
        ScoutEntity partner = serverLevel.m_6443_(ScoutEntity.class, searchBox, scout -> eligible(scout)
                && scout.m_20280_(pursuer) <= SEARCH_RADIUS_SQR)
                .stream()
                .min(Comparator.comparingDouble(pursuer::m_20280_))
                .orElse(null);
        return partner != null && fuse(serverLevel, partner, pursuer);
    }

    /**
     * An entity qualifies only if it passes m_6084_, is not fake-dying and is not already fusing.
     * Its m_5448_ target must also be null or fail m_6084_, so a mob with a live target is never
     * merged.
     */
    private static boolean eligible(BaseUlceratedEntity entity) {
        LivingEntity target;
        return entity.m_6084_()
                && !entity.isFakeDying()
                && !entity.isFusing()
                && ((target = entity.m_5448_()) == null || !target.m_6084_());
    }

    private static boolean fuse(ServerLevel level, ScoutEntity scout, PursuerEntity pursuer) {
        // The scout is claimed first, so if the pursuer refuses, the scout's claim must be
        // released before returning.
        if (!scout.beginFusion()) {
            return false;
        }
        if (!pursuer.beginFusion()) {
            scout.cancelFusion();
            return false;
        }

        // A null type or a failed creation releases both claims, so neither parent stays stuck
        // fusing.
        EntityType<? extends BaseInfectedEntity> resultType = roll(level.f_46441_);
        BaseInfectedEntity result = resultType == null ? null : resultType.m_20615_(level);
        if (result == null) {
            scout.cancelFusion();
            pursuer.cancelFusion();
            return false;
        }

        double x = (scout.m_20185_() + pursuer.m_20185_()) * 0.5D;
        double y = (scout.m_20186_() + pursuer.m_20186_()) * 0.5D;
        double z = (scout.m_20189_() + pursuer.m_20189_()) * 0.5D;
        // If the midpoint is obstructed, fall back to either parent's position
        if (!canStandAt(result, x, y, z)) {
            // If neither parent's spot is free either, the midpoint is kept anyway. For example,
            // parents at x=0 and x=2 give x=1.
            if (canStandAt(result, scout.m_20185_(), scout.m_20186_(), scout.m_20189_())) {
                x = scout.m_20185_();
                y = scout.m_20186_();
                z = scout.m_20189_();
            } else if (canStandAt(result, pursuer.m_20185_(), pursuer.m_20186_(), pursuer.m_20189_())) {
                x = pursuer.m_20185_();
                y = pursuer.m_20186_();
                z = pursuer.m_20189_();
            }
        }

        result.m_7678_(x, y, z, scout.m_146908_(), 0.0F);
        // If either parent reports m_21532_, m_21530_ is applied to the result.
        if (scout.m_21532_() || pursuer.m_21532_()) {
            result.m_21530_();
        }
        // The parents are removed only after the spawn succeeds, so a rejected spawn leaves both
        // present and unclaimed.
        if (!level.m_7967_(result)) {
            scout.cancelFusion();
            pursuer.cancelFusion();
            return false;
        }

        level.m_8767_(ParticleTypes.f_123813_, x, y + 1.0D, z, 8, 0.6D, 0.6D, 0.6D, 0.02D);
        level.m_6263_(null, x, y, z, SoundEvents.f_12609_, SoundSource.HOSTILE, 1.2F, 0.7F);
        scout.m_146870_();
        pursuer.m_146870_();
        // The event names the scout as the source even when the pursuer started the merge.
        MinecraftForge.EVENT_BUS.post(new EntityEvolveEvent(level, scout, result));
        return true;
    }

    /**
     * Moves the candidate itself to the point and counts the point as free when m_186434_ yields
     * nothing for its box there. The entity is left at the last tested spot until m_7678_ places
     * it.
     */
    private static boolean canStandAt(BaseInfectedEntity entity, double x, double y, double z) {
        entity.m_6027_(x, y, z);
        return entity.m_9236_().m_186434_(entity, entity.m_20191_()).iterator().hasNext() == false;
    }

    private static EntityType<? extends BaseInfectedEntity> roll(RandomSource random) {
        // For rolls 0 to 99, below 50 gives INF_SKELETON (50%), 50 to 79 gives INF_ENDERMAN (30%)
        // and the rest give INF_PLAYER (20%). For example, a roll of 65 yields INF_ENDERMAN.
        int roll = random.m_188503_(100);
        if (roll < 50) {
            return EntityTypeRegistry.INF_SKELETON.get();
        }
        if (roll < 80) {
            return EntityTypeRegistry.INF_ENDERMAN.get();
        }
        return EntityTypeRegistry.INF_PLAYER.get();
    }
}
