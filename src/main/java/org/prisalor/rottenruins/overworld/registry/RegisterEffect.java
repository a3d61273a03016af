/*
 * Queues the hall's status effects on one deferred register. Most entries build a fresh effect
 * when the registry asks for one. The three anomaly adaptation effects instead return each class's
 * existing INSTANCE, so code holding that field and code reading the registry see the same object.
 */
package org.prisalor.rottenruins.overworld.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.overworld.registry.effect.AcidAnomalyAdaptationEffect;
import org.prisalor.rottenruins.overworld.registry.effect.ApoptosisEffect;
import org.prisalor.rottenruins.overworld.registry.effect.ColdAnomalyAdaptationEffect;
import org.prisalor.rottenruins.overworld.registry.effect.HeatAnomalyAdaptationEffect;
import org.prisalor.rottenruins.overworld.registry.effect.ManicDiscomfortEffect;
import org.prisalor.rottenruins.overworld.registry.effect.VerdictEffect;

/**
 * 大厅药水效果注册。
 */
public class RegisterEffect {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "rotten_ruins");

    /**
     * A constructor reference used as the supplier, so the effect is created only when the
     * register runs it.
     */
    public static final RegistryObject<MobEffect> APOPTOSIS = EFFECTS.register("apoptosis", ApoptosisEffect::new);
    public static final RegistryObject<MobEffect> MANIC_DISCOMFORT = EFFECTS.register("manic_discomfort", ManicDiscomfortEffect::new);
    /**
     * The three adaptation effects are single shared instances, so the register hands out the
     * INSTANCE each class already holds.
     */
    public static final RegistryObject<MobEffect> ACID_ANOMALY_ADAPTATION =
            EFFECTS.register("acid_anomaly_adaptation", () -> AcidAnomalyAdaptationEffect.INSTANCE);
    public static final RegistryObject<MobEffect> COLD_ANOMALY_ADAPTATION =
            EFFECTS.register("cold_anomaly_adaptation", () -> ColdAnomalyAdaptationEffect.INSTANCE);
    public static final RegistryObject<MobEffect> HEAT_ANOMALY_ADAPTATION =
            EFFECTS.register("heat_anomaly_adaptation", () -> HeatAnomalyAdaptationEffect.INSTANCE);
    /**
     * Built like APOPTOSIS: each supplier call makes a new instance.
     */
    public static final RegistryObject<MobEffect> VERDICT = EFFECTS.register("verdict", VerdictEffect::new);
}
