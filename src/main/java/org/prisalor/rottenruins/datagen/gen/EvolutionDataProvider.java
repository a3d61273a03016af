/*
 * Builds the default evolution data for rotten_ruins as a list of EvolutionEntry values. Each
 * entry ties a rule type, a source entity type and weighted target entity types. The rule type
 * strings come from the HALL and CORRUPTION factions, which supply one infection rule type and one
 * evolution rule type each. The infection entries map EntityType constants and corruption types to
 * infected or corruption types, and the evolution entries map some of those on to further types.
 * One mob can therefore pass through several entries: EntityType.f_20510_ maps to CORRUPTION_PIG,
 * and CORRUPTION_PIG then maps to DEGENERATE_PIG.
 */
package org.prisalor.rottenruins.datagen.gen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.data.PackOutput;
import net.minecraft.world.entity.EntityType;

import org.prisalor.rottenruins.core.infection.evolution.EvolutionEntry;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.overworld.registry.entities.base.RottenFaction;

public class EvolutionDataProvider extends org.prisalor.rottenruins.datagen.infection.EvolutionDataProvider {

    /**
     * The superclass shares this class's simple name, hence the full package name in extends; the
     * arguments give the rotten_ruins namespace and the name default.
     */
    public EvolutionDataProvider(PackOutput packOutput) {
        super(packOutput, "rotten_ruins", "default");
    }

    @Override
    public List<EvolutionEntry> buildEntries() {
        // Entries are kept in the order they are added. Every entry passes false for both flags
        // and lists targets whose weights add up to 100.
        List<EvolutionEntry> entries = new ArrayList<>();

        // Each faction yields two rule type strings through m_135815_, one from its infection rule
        // type and one from its evolution rule type; these four strings are the only rule types
        // used below.
        String hallInf = RottenFaction.HALL.infectionRuleType().m_135815_();
        String hallEvo = RottenFaction.HALL.evolutionRuleType().m_135815_();
        String corruptionInf = RottenFaction.CORRUPTION.infectionRuleType().m_135815_();
        String corruptionEvo = RottenFaction.CORRUPTION.evolutionRuleType().m_135815_();

        // 大厅 RR 轨
        entries.add(entry(hallInf, EntityType.f_20532_, false, false,
                List.of(target(EntityTypeRegistry.INF_PLAYER.get(), 100))));
        // EntityType.f_20524_ appears again under corruptionInf with CORRUPTION_SKELETON as its
        // target, so the same source has a different target for each rule type.
        entries.add(entry(hallInf, EntityType.f_20524_, false, false,
                List.of(target(EntityTypeRegistry.INF_SKELETON.get(), 100))));

        // 腐化生物 → 大厅 RR 轨
        entries.add(entry(hallInf, CorruptionEntityTypes.CORRUPTION_PLAYER.get(), false, false,
                List.of(target(EntityTypeRegistry.INF_PLAYER.get(), 100))));
        // CORRUPTION_SKELETON is a target of corruptionInf further down and a source here, so
        // under hallInf it can go on to become INF_SKELETON.
        entries.add(entry(hallInf, CorruptionEntityTypes.CORRUPTION_SKELETON.get(), false, false,
                List.of(target(EntityTypeRegistry.INF_SKELETON.get(), 100))));

        // 大厅 ER 轨
        entries.add(entry(hallEvo, EntityTypeRegistry.SCOUT.get(), false, false,
                List.of(target(EntityTypeRegistry.ABNORMAL_SQUID.get(), 100))));
        // MONOLITH has two targets that share the total weight equally, 50 each out of 100.
        entries.add(entry(hallEvo, EntityTypeRegistry.MONOLITH.get(), false, false,
                List.of(
                    target(EntityTypeRegistry.BONECRUSHER.get(), 50),
                    target(EntityTypeRegistry.HEAVY_BOMB.get(), 50))));

        // 腐化 RR 轨（补充原版动物）
        entries.add(entry(corruptionInf, EntityType.f_20549_, false, false,
                List.of(target(CorruptionEntityTypes.CORRUPTION_BAT.get(), 100))));
        // Each corruptionInf line maps one EntityType constant to its CORRUPTION_ counterpart at
        // the full weight of 100.
        entries.add(entry(corruptionInf, EntityType.f_20510_, false, false,
                List.of(target(CorruptionEntityTypes.CORRUPTION_PIG.get(), 100))));
        entries.add(entry(corruptionInf, EntityType.f_20520_, false, false,
                List.of(target(CorruptionEntityTypes.CORRUPTION_SHEEP.get(), 100))));
        entries.add(entry(corruptionInf, EntityType.f_20557_, false, false,
                List.of(target(CorruptionEntityTypes.CORRUPTION_COW.get(), 100))));
        entries.add(entry(corruptionInf, EntityType.f_20499_, false, false,
                List.of(target(CorruptionEntityTypes.CORRUPTION_WOLF.get(), 100))));
        entries.add(entry(corruptionInf, EntityType.f_20555_, false, false,
                List.of(target(CorruptionEntityTypes.CORRUPTION_CHICKEN.get(), 100))));
        entries.add(entry(corruptionInf, EntityType.f_20524_, false, false,
                List.of(target(CorruptionEntityTypes.CORRUPTION_SKELETON.get(), 100))));
        entries.add(entry(corruptionInf, EntityType.f_20501_, false, false,
                List.of(target(CorruptionEntityTypes.CORRUPTION_ZOMBIE.get(), 100))));
        entries.add(entry(corruptionInf, EntityType.f_20492_, false, false,
                List.of(target(CorruptionEntityTypes.CORRUPTION_VILLAGER.get(), 100))));

        // 腐化 RR 轨（人类基线 → CORRUPTION_PLAYER）
        entries.add(entry(corruptionInf, EntityType.f_20532_, false, false,
                List.of(target(CorruptionEntityTypes.CORRUPTION_PLAYER.get(), 100))));

        // 腐化 ER 轨
        entries.add(entry(corruptionEvo, CorruptionEntityTypes.CORRUPTION_ZOMBIE.get(), false, false,
                List.of(target(CorruptionEntityTypes.DEGENERATE_ZOMBIE.get(), 100))));
        // CORRUPTION_ZOMBIE, CORRUPTION_COW, CORRUPTION_PIG and CORRUPTION_VILLAGER evolve here
        // after coming from corruptionInf; BEARER below is not a target of any entry in this list.
        entries.add(entry(corruptionEvo, CorruptionEntityTypes.CORRUPTION_COW.get(), false, false,
                List.of(target(CorruptionEntityTypes.DEGENERATE_COW.get(), 100))));
        entries.add(entry(corruptionEvo, CorruptionEntityTypes.CORRUPTION_PIG.get(), false, false,
                List.of(target(CorruptionEntityTypes.DEGENERATE_PIG.get(), 100))));
        entries.add(entry(corruptionEvo, CorruptionEntityTypes.CORRUPTION_VILLAGER.get(), false, false,
                List.of(target(CorruptionEntityTypes.DEGENERATE_VILLAGER.get(), 100))));
        // BEARER splits evenly between LONG_ARM_BEAST and SHOCKER, the same 50 and 50 pattern as
        // MONOLITH.
        entries.add(entry(corruptionEvo, CorruptionEntityTypes.BEARER.get(), false, false,
                List.of(
                    target(CorruptionEntityTypes.LONG_ARM_BEAST.get(), 50),
                    target(CorruptionEntityTypes.SHOCKER.get(), 50))));

        // The caller gets the list itself, still an ArrayList that it can change.
        return entries;
    }
}
