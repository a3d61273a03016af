/*
 * Writes a garden monument placement to a CompoundTag and reads it back. Both directions use the
 * same five keys, and the kind is stored by its enum name.
 */
package org.prisalor.rottenruins.platform.minecraft.worldgen;

import net.minecraft.nbt.CompoundTag;

import org.prisalor.rottenruins.core.worldgen.GardenMonument;

public final class GardenPieceCodec {
    private GardenPieceCodec() {
    }

    /**
     * A monument name that matches no Kind makes valueOf throw IllegalArgumentException.
     */
    public static GardenMonument.Placement read(CompoundTag tag) {
        return new GardenMonument.Placement(
                GardenMonument.Kind.valueOf(tag.m_128461_("Monument")),
                tag.m_128451_("CenterX"),
                tag.m_128451_("BaseY"),
                tag.m_128451_("CenterZ"),
                tag.m_128451_("Turns")
        );
    }

    public static void write(CompoundTag tag, GardenMonument.Placement placement) {
        tag.m_128359_("Monument", placement.kind().name());
        tag.m_128405_("CenterX", placement.centerX());
        tag.m_128405_("BaseY", placement.baseY());
        tag.m_128405_("CenterZ", placement.centerZ());
        tag.m_128405_("Turns", placement.turns());
    }
}
