/*
 * Decides where a single garden monument kind may generate and breaks it into pieces. The kind is
 * read from the "monument" data field and matched case-insensitively against the enum. At a
 * candidate position the terrain is sampled first. The empty throne needs raised, fairly level
 * land, while every other kind needs deep water, and both must fit inside the level's height. A
 * passing check yields one placement and one piece per slice, all sharing that placement.
 */
package org.prisalor.rottenruins.content.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

import org.prisalor.rottenruins.core.worldgen.GardenMonument;

/** Places one garden monument kind, split into slice pieces. */
public final class GardenMonumentStructure extends Structure {
    /**
     * Encodes the kind as its lowercase enum name and decodes it through decodeKind, alongside the
     * standard structure settings.
     */
    public static final Codec<GardenMonumentStructure> CODEC = RecordCodecBuilder.create(i -> i.group(
            m_226567_(i), Codec.STRING.comapFlatMap(GardenMonumentStructure::decodeKind,
            kind -> kind.name().toLowerCase(Locale.ROOT)).fieldOf("monument")
            .forGetter(structure -> structure.kind)).apply(i, GardenMonumentStructure::new));
    public static final StructureType<GardenMonumentStructure> TYPE = () -> CODEC;
    private final GardenMonument.Kind kind;

    public GardenMonumentStructure(StructureSettings settings, GardenMonument.Kind kind) {
        super(settings);
        this.kind = kind;
    }

    /**
     * Uppercases the id before lookup, so "empty_throne" and "EMPTY_THRONE" both decode. Any other
     * name yields a data error rather than a thrown exception.
     */
    private static DataResult<GardenMonument.Kind> decodeKind(String id) {
        try { return DataResult.success(GardenMonument.Kind.valueOf(id.toUpperCase(Locale.ROOT))); }
        catch (IllegalArgumentException error) { return DataResult.error(() -> "Unknown garden monument: " + id); }
    }

    @Override protected Optional<GenerationStub> m_214086_(GenerationContext context) {
        int x = context.f_226628_().m_151390_(), z = context.f_226628_().m_151393_();
        int sea = context.f_226622_().m_6337_();
        int ground = height(context, x, z, Heightmap.Types.WORLD_SURFACE_WG);
        int baseY;
        // For example, with sea level 63 and ground at 100, baseY is 88 and the ground passes the
        // sea + 8 test. A corner 32 blocks out at height 77 fails because it differs by 23, while
        // a corner at 80 passes.
        if (kind == GardenMonument.Kind.EMPTY_THRONE) {
            if (ground <= sea + 8) return Optional.empty();
            baseY = ground - 12;
            for (int dx : new int[]{-32, 32}) for (int dz : new int[]{-32, 32}) {
                int corner = height(context, x + dx, z + dz, Heightmap.Types.WORLD_SURFACE_WG);
                if (corner <= sea + 4 || Math.abs(corner - ground) > 22) return Optional.empty();
            }
        } else {
            // For example, with sea level 63, baseY is 27. Each of the nine floor samples, spaced
            // 64 blocks apart, must lie between 27 + minY and 47.
            baseY = sea - 36;
            for (int dx : new int[]{-64, 0, 64}) for (int dz : new int[]{-64, 0, 64}) {
                int floor = height(context, x + dx, z + dz, Heightmap.Types.OCEAN_FLOOR_WG);
                if (floor > sea - 16 || floor < baseY + kind.minY) return Optional.empty();
            }
        }
        // Rejects placements whose vertical extent would leave the level's height range, whose top
        // bound is exclusive.
        if (baseY + kind.minY < context.f_226629_().m_141937_() ||
                baseY + kind.maxY >= context.f_226629_().m_151558_()) return Optional.empty();
        // The last argument is a value from 0 to 3 drawn from the context's random source.
        GardenMonument.Placement placement = new GardenMonument.Placement(kind, x, baseY, z, context.f_226626_().m_188503_(4));
        // The stub position uses the surface height, even for the underwater kinds.
        return Optional.of(new GenerationStub(new BlockPos(x, ground, z), builder -> addSlices(builder, placement)));
    }

    private static int height(GenerationContext context, int x, int z, Heightmap.Types type) {
        return context.f_226622_().m_223235_(x, z, type, context.f_226629_(), context.f_226624_());
    }

    /**
     * Each slice becomes a piece spanning the kind's full height, from minY to maxY above baseY.
     */
    private static void addSlices(StructurePiecesBuilder builder, GardenMonument.Placement placement) {
        for (GardenMonument.Slice slice : placement.slices()) {
            builder.m_142679_(new GardenMonumentPiece(placement, new BoundingBox(slice.minX(), placement.baseY() + placement.kind().minY,
                slice.minZ(), slice.maxX(), placement.baseY() + placement.kind().maxY, slice.maxZ())));
        }
    }

    @Override public StructureType<?> m_213658_() { return TYPE; }
}
