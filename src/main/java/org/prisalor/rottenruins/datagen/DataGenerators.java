/*
 * Wires every data provider into the Forge data generator when GatherDataEvent fires on the mod
 * bus. Server data providers are gated on event.includeServer() and client asset providers on
 * event.includeClient(), so each group runs only when that side is requested. Two providers need
 * results from earlier ones. Damage-type tags take the registry lookup built by HallWorldGenData,
 * and item tags take a lookup from BlockTagData. Those two must therefore be created after their
 * sources. All other providers are independent of each other.
 */
package org.prisalor.rottenruins.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.datagen.gen.AdvancementProviderData;
import org.prisalor.rottenruins.datagen.gen.BlockTagData;
import org.prisalor.rottenruins.datagen.gen.DamageTypeTagData;
import org.prisalor.rottenruins.datagen.gen.EffectSpriteData;
import org.prisalor.rottenruins.datagen.gen.EvolutionDataProvider;
import org.prisalor.rottenruins.datagen.gen.GlobalLootModifierData;
import org.prisalor.rottenruins.datagen.gen.HallWorldGenData;
import org.prisalor.rottenruins.datagen.gen.ItemTagData;
import org.prisalor.rottenruins.datagen.gen.LootTableData;
import org.prisalor.rottenruins.datagen.gen.ParticleData;
import org.prisalor.rottenruins.datagen.gen.PotentialBlockData;
import org.prisalor.rottenruins.datagen.gen.PotentialCraftingRecipeData;
import org.prisalor.rottenruins.datagen.gen.SoundData;
import org.prisalor.rottenruins.datagen.gen.corruption.CorruptionBlockSpreadDataProvider;
import org.prisalor.rottenruins.datagen.gen.corruption.CorruptionBlockStateData;
import org.prisalor.rottenruins.datagen.gen.lang.LangDataCN;
import org.prisalor.rottenruins.datagen.gen.lang.LangDataEN;

/**
 * runData 的入口：把 datagen/ 下的各个数据提供器交给生成器（服务端数据与客户端资源分开）。
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class DataGenerators {
    /**
     * Holds only static members, so no instance is needed.
     */
    private DataGenerators() {
    }

    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        // This one lookup is shared by every provider that reads registries, except the
        // damage-type tags.
        CompletableFuture<HolderLookup.Provider> lookup = event.getLookupProvider();
        ExistingFileHelper helper = event.getExistingFileHelper();

        // 服务端：标签、战利品、进度、配方、感染规则与世界生成注册表。
        // 凋亡伤害类型只在世界生成注册表里，所以伤害类型标签用它给出的查找。
        HallWorldGenData worldgen = generator.addProvider(event.includeServer(), new HallWorldGenData(output, lookup));
        generator.addProvider(event.includeServer(), new DamageTypeTagData(output, worldgen.getRegistryProvider(), helper));
        BlockTagData blockTags = generator.addProvider(event.includeServer(), new BlockTagData(output, lookup, helper));
        // ItemTagData receives the value of blockTags.m_274426_(), so it must be built after
        // BlockTagData.
        generator.addProvider(event.includeServer(), new ItemTagData(output, blockTags.m_274426_(), lookup, helper));
        generator.addProvider(event.includeServer(), new LootTableData(output));
        generator.addProvider(event.includeServer(), new EvolutionDataProvider(output));
        generator.addProvider(event.includeServer(), new CorruptionBlockSpreadDataProvider(output));
        generator.addProvider(event.includeServer(), new AdvancementProviderData(output, lookup, helper));
        generator.addProvider(event.includeServer(), new PotentialCraftingRecipeData(output));
        generator.addProvider(event.includeServer(), new GlobalLootModifierData(output));

        // 客户端：语言、方块状态与模型、粒子、声音。
        generator.addProvider(event.includeClient(), new LangDataEN(output, "en_us"));
        generator.addProvider(event.includeClient(), new LangDataCN(output, "zh_cn"));
        // The providers given the ExistingFileHelper can check that the files they reference
        // already exist.
        generator.addProvider(event.includeClient(), new CorruptionBlockStateData(output, helper));
        generator.addProvider(event.includeClient(), new PotentialBlockData(output, helper));
        generator.addProvider(event.includeClient(), new ParticleData(output, helper));
        generator.addProvider(event.includeClient(), new SoundData(output, helper));
        generator.addProvider(event.includeClient(), new EffectSpriteData(output, helper));
    }
}
