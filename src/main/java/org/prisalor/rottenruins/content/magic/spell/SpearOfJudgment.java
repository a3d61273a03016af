/*
 * Charged `DEATH` spell that resolves an aim point within a stat-scaled range and delegates the
 * rest of the effect to `SpearOfJudgmentEntity.spawn`, passing the cast's charge ratio. The cast
 * counts as successful only when `spawn` returns an entity.
 */
package org.prisalor.rottenruins.content.magic.spell;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.content.magic.base.CMagicBaseItem;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.SpellDefinition;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.overworld.registry.entities.population.magic.SpearOfJudgmentEntity;
import org.jetbrains.annotations.NotNull;

public class SpearOfJudgment extends CMagicBaseItem {
    public static final double BASE_RANGE = 48.0D;

    public SpearOfJudgment() {
        // A 40-tick charge with `minChargeRatio` 1.0 asks for the full charge. `cast` never reads
        // the 28.0 damage itself.
        super(defaultProperties(), SpellDefinition.builder(UsingType.CHARGE, MagicType.DEATH)
                .manaCost(100)
                .cooldownTicks(400)
                .chargeTicks(40)
                .damage(28.0F)
                .minChargeRatio(1.0F)
                .build());
    }

    @Override
    public double baseTargetRange() {
        // 48 blocks is the base that this spell reports; `MagicStats.targetRange` supplies the
        // actual range used in `cast`.
        return BASE_RANGE;
    }

    @Override
    public boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context) {
        double range = MagicStats.targetRange(player, stack);
        Vec3 target = MagicHandle.resolveAimPoint(player, range);
        // A null result from `spawn` makes `cast` return false; otherwise it returns true.
        return SpearOfJudgmentEntity.spawn(player, stack, target, context.chargeRatio()) != null;
    }
}
