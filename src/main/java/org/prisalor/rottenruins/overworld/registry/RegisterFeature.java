/*
 * Registers one world generation feature type, the hall tree. It takes NoneFeatureConfiguration,
 * so it carries no settings of its own.
 */
package org.prisalor.rottenruins.overworld.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.content.worldgen.HallTreeFeature;

/**
 * 地物类型注册；大厅树的配置地物（rotten_ruins:hall_tree）由 HallFeatureData 写出。
 */
public class RegisterFeature {
    /**
     * Built from a registry key rather than a ForgeRegistries handle, unlike the block and item
     * registers, but under the same mod id.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.f_256833_, "rotten_ruins");

    public static final RegistryObject<Feature<NoneFeatureConfiguration>> HALL_TREE =
            FEATURES.register("hall_tree", HallTreeFeature::new);
}
