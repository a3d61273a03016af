/*
 * Lowers the f_22284_ attribute by a flat amount that grows with the amplifier, using one modifier
 * under a fixed UUID. Applying goes through addModifier. Removing looks up the attribute instance
 * and removes the modifier by that UUID, so the amplifier argument plays no part in removal.
 */
package org.prisalor.rottenruins.overworld.registry.effect.customEffect.effects;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectBase;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectCategory;
import org.jetbrains.annotations.NotNull;

/**
 * 腐蚀 Buff。
 *
 * <p>应用：护甲值降低（每级 2 点，Amplifier 越高越严重）。
 */
public class CorrosionEffect extends CustomEffectBase {

    /**
     * The single id shared by apply and remove; removal finds the modifier only because both use
     * this same value.
     */
    private static final UUID ARMOR_MODIFIER_ID = UUID.fromString("a1c4f2e8-3b7d-4c19-9f52-6d8e0b7a1c30");

    public CorrosionEffect(@NotNull ResourceLocation id) {
        super(id, CustomEffectCategory.HARMFUL, 0x8A6B2D);
    }

    @Override
    public void applyAttributeModifiers(@NotNull LivingEntity entity, int amplifier) {
        // An ADDITION of -2 × (amplifier + 1), with a negative amplifier treated as 0. Amplifier 0
        // gives -2, and amplifier 2 gives -6.
        addModifier(entity, Attributes.f_22284_, new AttributeModifier(
                ARMOR_MODIFIER_ID,
                "rotten_ruins.corrosion.armor",
                -2.0D * (1 + Math.max(0, amplifier)),
                AttributeModifier.Operation.ADDITION));
    }

    @Override
    public void removeAttributeModifiers(@NotNull LivingEntity entity, int amplifier) {
        AttributeInstance instance = entity.m_21051_(Attributes.f_22284_);
        // Entities with no instance of this attribute are skipped, and nothing is removed from
        // them.
        if (instance != null) {
            instance.m_22120_(ARMOR_MODIFIER_ID);
        }
    }
}
