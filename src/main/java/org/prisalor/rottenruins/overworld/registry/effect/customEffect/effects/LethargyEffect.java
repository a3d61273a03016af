/*
 * Scales the f_22279_ attribute down by a fraction that grows with the amplifier, through one
 * modifier with a fixed UUID. applyAttributeModifiers adds it through addModifier, and
 * removeAttributeModifiers removes it by UUID regardless of the amplifier. Because the operation
 * is MULTIPLY_TOTAL, the reduction applies to the attribute's final value.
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
 * 嗜睡 Buff（Lethargy）。
 *
 * <p>应用：移动速度每级降低 20%（Amplifier 越高越严重）。
 */
public class LethargyEffect extends CustomEffectBase {

    /**
     * The single id shared by apply and remove; removal finds the modifier only because both use
     * this same value.
     */
    private static final UUID SPEED_MODIFIER_ID = UUID.fromString("d3f8b6a2-71e5-4a08-bb47-9c2d5e8f3a61");

    public LethargyEffect(@NotNull ResourceLocation id) {
        super(id, CustomEffectCategory.HARMFUL, 0x3E6BA8);
    }

    @Override
    public void applyAttributeModifiers(@NotNull LivingEntity entity, int amplifier) {
        // A MULTIPLY_TOTAL amount of -0.2 × (amplifier + 1), with a negative amplifier clamped to
        // 0. The final value is multiplied by one plus this amount: amplifier 0 leaves 0.8 of it,
        // and amplifier 1 leaves 0.6.
        addModifier(entity, Attributes.f_22279_, new AttributeModifier(
                SPEED_MODIFIER_ID,
                "rotten_ruins.lethargy.speed",
                -0.2D * (1 + Math.max(0, amplifier)),
                AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    @Override
    public void removeAttributeModifiers(@NotNull LivingEntity entity, int amplifier) {
        AttributeInstance instance = entity.m_21051_(Attributes.f_22279_);
        // Skips entities that have no instance of this attribute, so removal does nothing for
        // them.
        if (instance != null) {
            instance.m_22120_(SPEED_MODIFIER_ID);
        }
    }
}
