/*
 * Batches impact hits on the server into one event sent to players within 64 blocks of an origin.
 * Callers first build one entry per victim with snapshot, then pass the collection to send, which
 * caps the list and adds the dimension id.
 */
package org.prisalor.rottenruins.network.s2c;

import java.util.Collection;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;

public final class OlympiadImpactPacket {

    public static final String ACTION = "olympiad_impact";
    public static final int MAX_HITS = 64;

    private OlympiadImpactPacket() {
    }

    /**
     * Each entry records the victim's id, UUID and box centre, plus a size equal to the m_20205_
     * value × 0.45 clamped to 0.18..0.7. For example, 1.0 gives 0.45, 2.0 gives 0.9 and then 0.7,
     * and 0.2 gives 0.09 and then 0.18.
     */
    public static CompoundTag snapshot(LivingEntity victim) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("entity", victim.m_19879_());
        tag.m_128362_("uuid", victim.m_20148_());
        Vec3 center = victim.m_20191_().m_82399_();
        tag.m_128347_("x", center.f_82479_);
        tag.m_128347_("y", center.f_82480_);
        tag.m_128347_("z", center.f_82481_);
        tag.m_128350_("size", Math.max(0.18F, Math.min(0.7F, victim.m_20205_() * 0.45F)));
        return tag;
    }

    public static void send(ServerLevel level, Vec3 origin, Collection<CompoundTag> hits) {
        // An empty collection sends nothing.
        if (hits.isEmpty()) {
            return;
        }
        CompoundTag tag = new CompoundTag();
        ListTag entries = new ListTag();
        // Only the first 64 entries in the collection's iteration order are kept; the rest are
        // dropped silently.
        hits.stream().limit(MAX_HITS).forEach(entries::add);
        tag.m_128365_("hits", entries);
        tag.m_128359_("dimension", level.m_46472_().m_135782_().toString());
        NetworkHelper.sendToNear(level, origin.f_82479_, origin.f_82480_, origin.f_82481_, 64.0,
                new UniversalPacket(ACTION, UniversalPacketData.ofNbt(tag)));
    }
}
