/*
 * Throws one OlympiadCubeEntity per form in a fan and plays a single sound. The count comes from
 * OlympiadCubeEntity.FORM_COUNT, not from a constant here. The definition sets no damage, so
 * anything the cubes do on impact is decided by the entity.
 */
package org.prisalor.rottenruins.content.magic.spell;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.content.magic.base.CMagicBaseItem;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.SpellDefinition;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.overworld.registry.entities.population.magic.OlympiadCubeEntity;
import org.jetbrains.annotations.NotNull;

/**
 * 奥数立方：呈扇形掷出三颗立方，每一颗的形态都不同（正四面体 / 立方体 / 正二十面体）。
 */
public class OlympiadCube extends CMagicBaseItem {
    /** 相邻两颗之间的偏航角。*/
    public static final float SPREAD_DEG = 15.0F;

    public OlympiadCube() {
        super(defaultProperties(), SpellDefinition.builder(UsingType.IMMEDIATELY, MagicType.MYSTERIOUS)
                .manaCost(80)
                .cooldownTicks(160)
                .build());
    }

    @Override
    public boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context) {
        // Forms 0, 1, 2 fly left, centre and right.
        for (int form = 0; form < OlympiadCubeEntity.FORM_COUNT; form++) {
            // Each offset is (form − 1) × SPREAD_DEG, which gives −15, 0 and +15 degrees for forms
            // 0, 1 and 2. A fourth form would land at +30 with nothing at −30, so the fan is
            // centred only while FORM_COUNT is 3.
            OlympiadCubeEntity.spawn(player, player.m_9236_(), form, (form - 1) * SPREAD_DEG);
        }
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11862_, SoundSource.PLAYERS, 0.8F, 1.3F);
        return true;
    }
}
