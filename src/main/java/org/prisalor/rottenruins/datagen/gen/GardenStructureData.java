/*
 * Supplies the data-generation entries for two garden monument structures and for the structure
 * sets that place them. bootstrapStructures pairs each key with a GardenMonumentStructure limited
 * to one biome from HallBiomeData. bootstrapStructureSets then resolves the same keys through the
 * context's structure getter to attach a random-spread placement, so both methods must share the
 * EMPTY_THRONE and SUNKEN_CROWN keys. All ids live in the rotten_ruins namespace.
 */
package org.prisalor.rottenruins.datagen.gen;

import java.util.Map;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;

import org.prisalor.rottenruins.content.worldgen.GardenMonumentStructure;
import org.prisalor.rottenruins.core.worldgen.GardenMonument;

public final class GardenStructureData {

    /**
     * Used by both bootstrap methods, so renaming it here changes the structure id and what the
     * matching set points at.
     */
    public static final ResourceKey<Structure> EMPTY_THRONE = key("empty_throne");
    public static final ResourceKey<Structure> SUNKEN_CROWN = key("sunken_crown");

    private GardenStructureData() {
    }

    public static void bootstrapStructures(BootstapContext<Structure> context) {
        HolderGetter<Biome> biomes = context.m_255420_(Registries.f_256952_);
        // Each settings block limits generation to a single biome holder, adds no spawn overrides
        // (the empty map), runs in the top-layer modification step and asks for no terrain
        // adjustment; only the biome and the monument kind differ between the two entries.
        context.m_255272_(
                EMPTY_THRONE,
                new GardenMonumentStructure(
                        new Structure.StructureSettings(
                                HolderSet.m_205809_(biomes.m_255043_(HallBiomeData.FLESH_MARROW)),
                                Map.of(),
                                GenerationStep.Decoration.TOP_LAYER_MODIFICATION,
                                TerrainAdjustment.NONE
                        ),
                        GardenMonument.Kind.EMPTY_THRONE
                )
        );
        context.m_255272_(
                SUNKEN_CROWN,
                new GardenMonumentStructure(
                        new Structure.StructureSettings(
                                HolderSet.m_205809_(biomes.m_255043_(HallBiomeData.HALL_OCEAN)),
                                Map.of(),
                                GenerationStep.Decoration.TOP_LAYER_MODIFICATION,
                                TerrainAdjustment.NONE
                        ),
                        GardenMonument.Kind.SUNKEN_CROWN
                )
        );
    }

    public static void bootstrapStructureSets(BootstapContext<StructureSet> context) {
        HolderGetter<Structure> structures = context.m_255420_(Registries.f_256944_);
        // Spacing 64 and separation 24 chunks cut the world into 64-chunk cells. The start in each
        // cell is offset at random, linearly, by 0 to 39 chunks per axis, which keeps this set's
        // starts at least 24 chunks apart. The last argument is this set's own salt, so its
        // offsets differ from the other set's.
        context.m_255272_(
                setKey("empty_thrones"),
                new StructureSet(
                        structures.m_255043_(EMPTY_THRONE),
                        new RandomSpreadStructurePlacement(64, 24, RandomSpreadType.LINEAR, 193847561)
                )
        );
        // Sparser than the thrones: 72-chunk cells with offsets of 0 to 43 chunks, so starts stay
        // at least 28 chunks apart.
        context.m_255272_(
                setKey("sunken_crowns"),
                new StructureSet(
                        structures.m_255043_(SUNKEN_CROWN),
                        new RandomSpreadStructurePlacement(72, 28, RandomSpreadType.LINEAR, 817263549)
                )
        );
    }

    /**
     * Builds a structure key such as rotten_ruins:empty_throne.
     */
    private static ResourceKey<Structure> key(String path) {
        return ResourceKey.m_135785_(Registries.f_256944_, ResourceLocation.fromNamespaceAndPath("rotten_ruins", path));
    }

    /**
     * Same namespace as key(), but the key belongs to the structure set registry, so ids like
     * rotten_ruins:empty_thrones are kept apart from structure ids.
     */
    private static ResourceKey<StructureSet> setKey(String path) {
        return ResourceKey.m_135785_(Registries.f_256998_, ResourceLocation.fromNamespaceAndPath("rotten_ruins", path));
    }
}
