/*
 * Builds and sends a blood-spray particle event from the server. The damage decides how many
 * particles there are. The direction and distance from the attacker's position to the target
 * decide the spray velocity, and a bounding box decides where the spray starts and how large it
 * is. sendBurst routes the event through NetworkHelper.sendToClient for the target, while
 * sendBurstAt broadcasts it within 32 blocks of a given point. Both share buildData, whose NBT
 * keys are decoded by the read methods.
 */
package org.prisalor.rottenruins.network.s2c;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;

public final class BloodBurstPacket {

    public static final String ACTION = "blood_burst";

    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";
    private static final String KEY_Z = "z";
    private static final String KEY_VX = "vx";
    private static final String KEY_VY = "vy";
    private static final String KEY_VZ = "vz";
    private static final String KEY_COUNT = "count";
    private static final String KEY_SPREAD = "spread";
    private static final String KEY_HW = "hw";
    private static final String KEY_HH = "hh";
    private static final String KEY_HD = "hd";

    public static final int MIN_COUNT = 4;
    public static final int MAX_COUNT = 24;
    public static final double COUNT_PER_DAMAGE = 1.5;

    public static final double SPEED_AT_MELEE = 0.85;
    public static final double SPEED_ZERO_DISTANCE = 4.0;
    public static final double SPEED_MIN = 0.3;

    public static final double POSITION_SPREAD = 0.04;
    public static final double CONE_FACTOR = 0.6;
    public static final double NEARBY_RADIUS = 32.0;

    private BloodBurstPacket() {
    }

    /**
     * Returns 0 for zero or negative damage, otherwise ceil(damage × 1.5) clamped to 4..24. For
     * example, 5 gives 7.5 and then 8, 2 gives 3 and then the floor of 4, and 20 gives 30 and then
     * the cap of 24.
     */
    public static int countForDamage(float damage) {
        if (damage <= 0f)
            return 0;
        int n = (int) Math.ceil(damage * COUNT_PER_DAMAGE);
        if (n < MIN_COUNT)
            n = MIN_COUNT;
        if (n > MAX_COUNT)
            n = MAX_COUNT;
        return n;
    }

    /**
     * Speed falls linearly from 0.85 at distance 0 to 0.3 at distance 4, and t is capped so that
     * farther hits stay at 0.3. For example, distance 2 gives t = 0.5 and 0.85 − 0.55 × 0.5 =
     * 0.575.
     */
    public static double speedForDistance(double distance) {
        if (distance <= 0)
            return SPEED_AT_MELEE;
        double t = distance / SPEED_ZERO_DISTANCE;
        if (t > 1.0)
            t = 1.0;
        return SPEED_AT_MELEE + (SPEED_MIN - SPEED_AT_MELEE) * t;
    }

    public static void sendBurst(LivingEntity target, Entity attacker, float damage) {
        if (target == null || attacker == null)
            return;
        // Events are only sent from a server-side level; on any other level the call returns
        // silently.
        if (!(target.m_9236_() instanceof ServerLevel))
            return;
        CompoundTag data = buildData(target.m_20191_(), attacker.m_20182_(), target.m_20182_(), damage);
        // A null result means countForDamage returned 0 for non-positive damage, so no packet is
        // sent.
        if (data == null)
            return;
        NetworkHelper.sendToClient(target, new UniversalPacket(ACTION, UniversalPacketData.ofNbt(data)));
    }

    public static void sendBurstAt(ServerLevel level, Vec3 center, AABB box, Entity attacker, float damage) {
        if (level == null || center == null || box == null || attacker == null)
            return;
        // Here center is the end point of the direction and the broadcast origin, while the
        // particles start at the middle of box, which may differ from center.
        CompoundTag data = buildData(box, attacker.m_20182_(), center, damage);
        if (data == null)
            return;
        NetworkHelper.sendToNear(level, center.f_82479_, center.f_82480_, center.f_82481_, NEARBY_RADIUS,
                new UniversalPacket(ACTION, UniversalPacketData.ofNbt(data)));
    }

    private static CompoundTag buildData(AABB box, Vec3 from, Vec3 to, float damage) {
        int count = countForDamage(damage);
        if (count <= 0)
            return null;

        Vec3 dir = to.m_82546_(from);
        double distance = dir.m_82553_();
        // When the attacker and the target coincide, the direction would be a near-zero vector and
        // normalising it would divide by almost nothing, so the spray points straight up at about
        // full melee speed instead.
        if (distance < 0.0001) {
            dir = new Vec3(0, 1, 0);
        } else {
            dir = dir.m_82490_(1.0 / distance);
        }
        double speed = speedForDistance(distance);
        Vec3 velocity = dir.m_82490_(speed);

        Vec3 center = box.m_82399_();
        CompoundTag data = new CompoundTag();
        data.m_128347_(KEY_X, center.f_82479_);
        data.m_128347_(KEY_Y, center.f_82480_);
        data.m_128347_(KEY_Z, center.f_82481_);
        data.m_128347_(KEY_VX, velocity.f_82479_);
        data.m_128347_(KEY_VY, velocity.f_82480_);
        data.m_128347_(KEY_VZ, velocity.f_82481_);
        data.m_128405_(KEY_COUNT, count);
        data.m_128347_(KEY_SPREAD, POSITION_SPREAD);
        // These are half-extents of the box along x, y and z; for example, a box 0.6 wide gives
        // 0.3.
        data.m_128347_(KEY_HW, (box.f_82291_ - box.f_82288_) * 0.5);
        data.m_128347_(KEY_HH, (box.f_82292_ - box.f_82289_) * 0.5);
        data.m_128347_(KEY_HD, (box.f_82293_ - box.f_82290_) * 0.5);
        return data;
    }

    public static double readX(CompoundTag t) {
        return t.m_128459_(KEY_X);
    }

    public static double readY(CompoundTag t) {
        return t.m_128459_(KEY_Y);
    }

    public static double readZ(CompoundTag t) {
        return t.m_128459_(KEY_Z);
    }

    public static double readVx(CompoundTag t) {
        return t.m_128459_(KEY_VX);
    }

    public static double readVy(CompoundTag t) {
        return t.m_128459_(KEY_VY);
    }

    public static double readVz(CompoundTag t) {
        return t.m_128459_(KEY_VZ);
    }

    /**
     * The stored count is clamped to 1..24 whatever the tag holds, so a bad or absent value still
     * yields a bounded burst.
     */
    public static int readCount(CompoundTag t) {
        int c = t.m_128451_(KEY_COUNT);
        if (c < 1)
            c = 1;
        if (c > MAX_COUNT)
            c = MAX_COUNT;
        return c;
    }

    public static double readSpread(CompoundTag t) {
        return t.m_128459_(KEY_SPREAD);
    }

    public static double readHalfWidth(CompoundTag t) {
        return t.m_128459_(KEY_HW);
    }

    public static double readHalfHeight(CompoundTag t) {
        return t.m_128459_(KEY_HH);
    }

    public static double readHalfDepth(CompoundTag t) {
        return t.m_128459_(KEY_HD);
    }
}
