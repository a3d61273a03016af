// Stand-in for Minecraft's ItemParticleOption: an item-stack particle.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack stack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) { this.type = type; this.stack = stack.m_41777_(); }

    @Override public ParticleType<ItemParticleOption> m_6012_() { return type; }
}
