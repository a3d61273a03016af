/*
 * Registers six mob effects under the rotten_ruins namespace through one deferred register, each
 * with a category and an RGB colour. Only corruption and bleeding override the tick check and the
 * per-tick hook to deal damage. The other four are empty anonymous subclasses that keep the base
 * MobEffect behaviour.
 */
package org.prisalor.rottenruins.overworld.registry.corruption;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CorruptionEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "rotten_ruins");
    public static final RegistryObject<MobEffect> CORRUPTION = EFFECTS.register("corruption", () ->
        new MobEffect(MobEffectCategory.HARMFUL, 0x6B3FA0) {
            // Ticks every (60 >> amplifier) ticks; every tick once that interval reaches zero.
            @Override
            public boolean m_6584_(int duration, int amplifier) {
                // Example: amplifier 0 gives 60 (every 60 ticks), 1 gives 30, 5 gives 1, and 6
                // gives 0, which is every tick.
                int interval = 60 >> amplifier;
                // The interval <= 0 test comes first, so the modulo never divides by zero.
                return interval <= 0 || duration % interval == 0;
            }

            @Override
            public void m_6742_(LivingEntity entity, int amplifier) {
                // Damage grows with amplifier: 1.0 at amplifier 0, 1.5 at 1, 2.0 at 2.
                entity.m_6469_(entity.m_269291_().m_269425_(), 1.0f + amplifier * 0.5f);
            }
        });
    /**
     * No overrides here, so only the category and the colour set this effect apart.
     */
    public static final RegistryObject<MobEffect> LYSIS = EFFECTS.register("lysis", () ->
        new MobEffect(MobEffectCategory.HARMFUL, 0x9B2E2E) {});
    public static final RegistryObject<MobEffect> MIASMA = EFFECTS.register("miasma", () ->
        new MobEffect(MobEffectCategory.HARMFUL, 0x3A2B4A) {});
    public static final RegistryObject<MobEffect> SCLEROSIS = EFFECTS.register("sclerosis", () ->
        new MobEffect(MobEffectCategory.BENEFICIAL, 0x8A7A5A) {});
    public static final RegistryObject<MobEffect> BLEEDING = EFFECTS.register("bleeding", () ->
        new MobEffect(MobEffectCategory.HARMFUL, 0xAA0000) {
            // Ticks every (40 >> amplifier) ticks; every tick once that interval reaches zero.
            @Override
            public boolean m_6584_(int duration, int amplifier) {
                // Example: amplifier 0 gives 40, 1 gives 20, 2 gives 10, 5 gives 1, and 6 gives 0,
                // which is every tick.
                int interval = 40 >> amplifier;
                return interval <= 0 || duration % interval == 0;
            }

            @Override
            public void m_6742_(LivingEntity entity, int amplifier) {
                // Damage stays at 1.0 whatever the amplifier, so a higher amplifier only makes the
                // hits come more often.
                entity.m_6469_(entity.m_269291_().m_269425_(), 1.0f);
            }
        });
    public static final RegistryObject<MobEffect> FEAR = EFFECTS.register("fear", () ->
        new MobEffect(MobEffectCategory.HARMFUL, 0x1B1B2F) {});
}
