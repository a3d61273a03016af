/*
 * Builds the data-generated biome registered under CORRUPTION_WASTELAND. bootstrap takes the
 * placed-feature and carver lookups from the context and hands them to createBiome, which puts
 * together spawn settings, generation settings, visual effects and climate into one Biome. Every
 * spawn entry is added under MobCategory.MONSTER, including the corrupted farm animals, so they
 * all share one weighted pool. The generation builder receives both lookups, but no feature or
 * carver is added to it here.
 */
package org.prisalor.rottenruins.datagen.gen.corruption;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.AmbientParticleSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.utils.ModUtils;

public class CorruptionBiomeData {
    
    /**
     * Joins the biome registry key with the mod-namespaced path "corruption_wasteland"; anything
     * that looks this biome up must use the same path.
     */
    public static final ResourceKey<Biome> CORRUPTION_WASTELAND = ResourceKey.m_135785_(
        Registries.f_256952_,
        ModUtils.modLoc("corruption_wasteland")
    );
    
    public static void bootstrap(BootstapContext<Biome> context) {
        // Both lookups are fetched only because the BiomeGenerationSettings.Builder constructor in
        // createBiome requires them.
        var placedFeatures = context.m_255420_(Registries.f_256988_);
        var configuredCarvers = context.m_255420_(Registries.f_257003_);
        
        // Registers the biome built below under the key declared above; one call per bootstrap
        // run.
        context.m_255272_(CORRUPTION_WASTELAND, createBiome(placedFeatures, configuredCarvers));
    }
    
    /**
     * Each SpawnerData takes (type, weight, min group, max group), and a spawn pick chooses among
     * entries in proportion to weight. The weights here add up to 147, so the corruption zombie
     * (20) is chosen about 20/147 ≈ 13.6% of the time and the summoning pillar (1) about 0.7%.
     * Each .get() resolves its entity type when this method runs, so those types must already be
     * registered. After the spawns, the method builds the special effects, then assembles the
     * biome from effects, built spawns and built generation settings.
     */
    public static Biome createBiome(HolderGetter<PlacedFeature> placedFeatures, 
                                   HolderGetter<ConfiguredWorldCarver<?>> configuredCarvers) {
        
        // Create mob spawn settings
        MobSpawnSettings.Builder spawnSettings = new MobSpawnSettings.Builder();
        
        // 腐化僵尸
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.CORRUPTION_ZOMBIE.get(), 20, 1, 3));
        
        // 腐化生物
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.CORRUPTION_COW.get(), 15, 1, 2)); // 牛
        // Cow, pig, sheep and chicken each have weight 15; together 60/147, about 41% of picks.
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.CORRUPTION_PIG.get(), 15, 1, 2)); // 猪
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.CORRUPTION_SHEEP.get(), 15, 1, 3)); // 羊
        // The chicken entry is the only one whose minimum group is 2, so it never spawns alone.
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.CORRUPTION_CHICKEN.get(), 15, 2, 4)); // 鸡
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.CORRUPTION_SKELETON.get(), 10, 1, 2)); // 骷髅
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.CORRUPTION_WOLF.get(), 8, 1, 2)); // 狼
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.CORRUPTION_BAT.get(), 8, 1, 3)); // 蝙蝠
        // Villager and bone-ruins entries have min and max of 1 and always spawn singly.
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.CORRUPTION_VILLAGER.get(), 6, 1, 1)); // 村民
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.CORRUPTION_BONE_RUINS.get(), 3, 1, 1)); // 骨堆
        
        // 堕落实体
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.DEGENERATE_ZOMBIE.get(), 5, 1, 1));
        // The four degenerate entries at weight 5 each total 20, the same combined share as the
        // corruption zombie alone.
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.DEGENERATE_COW.get(), 5, 1, 1));
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.DEGENERATE_PIG.get(), 5, 1, 1));
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.DEGENERATE_VILLAGER.get(), 5, 1, 1));
        
        // Weights drop to 3, 2 and 1 from here, making these the rarest picks in the pool.
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.GROVELER.get(), 3, 1, 1));
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.ATTACKER.get(), 2, 1, 1));
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.BEARER.get(), 1, 1, 1));
        
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.LONG_ARM_BEAST.get(), 1, 1, 1));
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.SHOCKER.get(), 1, 1, 1));
        
        // 特殊实体
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.HUMUS_COLUMN.get(), 3, 1, 1));
        
        // 召唤柱
        spawnSettings.m_48376_(MobCategory.MONSTER, 
            new MobSpawnSettings.SpawnerData(CorruptionEntityTypes.SUMMONING_PILLAR.get(), 1, 1, 1));
        
        // Create generation settings
        BiomeGenerationSettings.Builder generationSettings = new BiomeGenerationSettings.Builder(placedFeatures, configuredCarvers);
        
        // Create special effects
        BiomeSpecialEffects specialEffects = new BiomeSpecialEffects.Builder()
            .m_48034_(0x5A1414)  // water color
            .m_48037_(0x3A0A0A)  // water fog color
            .m_48019_(0x2A0707)  // fog color
            .m_48040_(0x1A0404)  // sky color
            .m_48043_(0x5A1E1E)  // foliage color
            .m_48045_(0x6A2A2A)  // grass color
            .m_48029_(new AmbientParticleSettings(ParticleTypes.f_123783_, 0.01F))  // ambient particles
            .m_48018_();
        
        // Build the biome
        return new Biome.BiomeBuilder()
            .m_264558_(false)  // hasPrecipitation
            .m_47609_(0.8F)   // temperature
            .m_47611_(0.0F)    // downfall
            .m_47603_(specialEffects)
            .m_47605_(spawnSettings.m_48381_())
            .m_47601_(generationSettings.m_255380_())
            .m_47592_();
    }
}
