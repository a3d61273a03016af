/*
 * Spawns one FireBallEntity along the player's view, plus two more at plus and minus 12 degrees
 * when the cast context marks a special use. The explosion radius scales with
 * MagicStats.powerScale and is clamped between the entity's default radius and 6. All the balls
 * from one cast share that radius.
 */
package org.prisalor.rottenruins.content.magic.spell;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.content.magic.base.CMagicBaseItem;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.SpellDefinition;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.overworld.registry.entities.population.magic.FireBallEntity;
import org.jetbrains.annotations.NotNull;

/**
 * 火球：沿视线掷出一颗火球，接触即爆。爆炸半径随威力倍率增长；火系法杖特殊施放时呈扇形掷出三颗。
 */
public class FireBall extends CMagicBaseItem {
    public static final double BASE_RADIUS = FireBallEntity.DEFAULT_EXPLOSION_RADIUS;
    public static final double MAX_RADIUS = 6.0D;
    /** 特殊施放时两侧火球偏离视线的角度。*/
    public static final float SPREAD_DEG = 12.0F;

    public FireBall() {
        super(defaultProperties(), SpellDefinition.builder(UsingType.IMMEDIATELY, MagicType.FIRE)
                .manaCost(50)
                .cooldownTicks(60)
                .damage(10.0F)
                .build());
    }

    @Override
    public boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context) {
        // Scale 1 gives the entity's default radius of 2; the cap is 6.
        double radius = Mth.m_14008_(BASE_RADIUS * MagicStats.powerScale(player, stack), BASE_RADIUS, MAX_RADIUS);
        // 玩家施放的火球不破坏方块
        FireBallEntity.spawn(player, stack, radius, false);
        if (context.specialUse()) {
            // The side balls differ from the centre one only by the angle offset; the centre ball
            // uses the overload without an offset.
            FireBallEntity.spawn(player, stack, radius, false, -SPREAD_DEG);
            FireBallEntity.spawn(player, stack, radius, false, SPREAD_DEG);
        }
        return true;
    }
}
