/*
 * Finds the living entities a slash hits in three stages. A box around m_146892_() bounds the
 * world query, entity rules drop invalid targets, and a SweptSlashVolume built from the context's
 * forward and cut vectors does the precise test relative to that origin. Results are sorted
 * nearest-first by m_20280_, which SlashEngine relies on when capping targets.
 */
package org.prisalor.rottenruins.gameplay.combat.slash;

import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.api.combat.slash.SlashContext;
import org.prisalor.rottenruins.api.combat.slash.SlashSpec;
import org.prisalor.rottenruins.core.combat.slash.SweptSlashVolume;

public final class SlashHitResolver {
    private SlashHitResolver() {}

    public static List<LivingEntity> collect(SlashContext context) {
        ServerPlayer player = context.player();
        SlashSpec spec = context.spec();
        Vec3 origin = player.m_146892_();
        SweptSlashVolume volume = new SweptSlashVolume(
                vector(context.forward()), vector(context.cutDirection()), spec.reach(),
                spec.innerReach(), spec.arcDegrees(), spec.halfThickness());
        // The origin point is grown by reach + halfThickness on every side, enclosing the whole
        // swept volume. For example, reach 3 and halfThickness 0.5 give a cube 7 wide.
        AABB broad = new AABB(origin, origin).m_82400_(spec.reach() + spec.halfThickness());
        return player.m_9236_().m_6443_(LivingEntity.class, broad, target -> {
            if (target == player || !target.m_6084_() || target.m_5833_() || !target.m_6087_()
                    || target.m_20365_(player)) return false;
            // With hitAllies false, team or ownership relations in either direction exclude the
            // target.
            if (!spec.hitAllies() && (player.m_7307_(target) || target.m_7307_(player)
                    || target instanceof TamableAnimal pet && pet.m_21830_(player))) return false;
            // Another player is hittable only when player.m_7099_(other) holds and the server's
            // m_129799_() is true.
            if (target instanceof Player other && (!player.m_7099_(other)
                    || !player.f_8924_.m_129799_())) return false;
            if (spec.requireLineOfSight() && !player.m_142582_(target)) return false;
            // The target box is shifted by minus the origin so the volume test works around zero.
            // Its centre and half extents are passed on.
            AABB box = target.m_20191_().m_82383_(origin.m_82490_(-1.0D));
            return volume.intersects(new SweptSlashVolume.Box(vector(box.m_82399_()),
                    new SweptSlashVolume.Vec(box.m_82362_() / 2.0D, box.m_82376_() / 2.0D,
                            box.m_82385_() / 2.0D)));
        }).stream().sorted(Comparator.comparingDouble(player::m_20280_)).toList();
    }

    private static SweptSlashVolume.Vec vector(Vec3 v) {
        return new SweptSlashVolume.Vec(v.f_82479_, v.f_82480_, v.f_82481_);
    }
}
