package org.prisalor.rottenruins.api.combat.slash;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Immutable gameplay state supplied to slash callbacks. */
public record SlashContext(
        ServerPlayer player,
        InteractionHand hand,
        ItemStack stack,
        SlashPose pose,
        int comboIndex,
        SlashSpec spec,
        Vec3 forward,
        Vec3 cutDirection
) {
}
