/*
 * Provides an operator-only "crimsonvow" command with three subcommands that let a player test a
 * skill without its normal use. "field" casts a ray along the player's view to choose a point,
 * then spawns a field entity there. "charge" spawns a charge entity for the player. "ready" clears
 * the skill cooldown. Each subcommand needs a player source, and the field and charge branches
 * report the new entity's id back to the source.
 */
package org.prisalor.rottenruins.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.CrimsonVowChargeEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.CrimsonVowFieldEntity;
import org.prisalor.rottenruins.overworld.registry.items.CrimsonVow;

public final class CrimsonVowCommand {

    private CrimsonVowCommand() {}

    /**
     * The predicate on the root node gates every subcommand at level 2. Brigadier rejects radius
     * values outside 2.0–48.0 and maxAge values outside 90–72000 before field runs. Omitted
     * trailing arguments fall back to the field entity's defaults.
     */
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("crimsonvow")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("field")
                        // /crimsonvow field
                        .executes(ctx -> field(ctx, CrimsonVowFieldEntity.DEFAULT_RADIUS, CrimsonVowFieldEntity.DEFAULT_MAX_AGE))
                        // /crimsonvow field <radius>
                        .then(Commands.m_82129_("radius", FloatArgumentType.floatArg(2.0F, 48.0F))
                                .executes(ctx -> field(ctx,
                                        FloatArgumentType.getFloat(ctx, "radius"), CrimsonVowFieldEntity.DEFAULT_MAX_AGE))
                                // /crimsonvow field <radius> <maxAge>
                                .then(Commands.m_82129_("maxAge", IntegerArgumentType.integer(90, 72000))
                                        .executes(ctx -> field(ctx,
                                                FloatArgumentType.getFloat(ctx, "radius"),
                                                IntegerArgumentType.getInteger(ctx, "maxAge")))))
                )
                .then(Commands.m_82127_("charge")
                        .executes(CrimsonVowCommand::charge)
                )
                .then(Commands.m_82127_("ready")
                        .executes(CrimsonVowCommand::ready)
                )
        );
    }

    /**
     * Returns 1 after spawning. Returns 0 with an error message when the source has no player,
     * such as a console or command block.
     */
    private static int field(CommandContext<CommandSourceStack> ctx, float radius, int maxAge) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) {
            ctx.getSource().m_81352_(Component.m_237113_("§c此指令只能由玩家执行"));
            return 0;
        }
        // 落点：默认取玩家视线 raycast 命中的地块顶面；未命中则使用视线方向 42 格处
        Vec3 eye = player.m_146892_();
        // The look vector is scaled to 42 blocks, so the ray reaches at most 42 blocks from the
        // eye.
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(42.0D));
        // Fluids are ignored, so a ray aimed at water passes through to the block beneath.
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 center;
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            // X and Z come from the exact hit point, but Y comes from the struck block's
            // coordinate plus 1.02. The center therefore sits just above that block's top face
            // whichever face was hit. For example, striking the side of a block at y=64 gives
            // y=65.02.
            center = new Vec3(hit.m_82450_().f_82479_, hit.m_82425_().m_123342_() + 1.02D, hit.m_82450_().f_82481_);
        } else {
            // On a miss the center is the ray's far end, which can be in mid-air.
            center = new Vec3(end.f_82479_, end.f_82480_, end.f_82481_);
        }
        CrimsonVowFieldEntity field = CrimsonVowFieldEntity.spawn(player.m_9236_(), player, center, radius, maxAge);
        // maxAge is in ticks and is shown in seconds at 20 ticks each, so 200 ticks prints as
        // 10.0s.
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                String.format("§a绯红法阵已展开 §7id=%d §f半径=%.1f §7持续=%dt（%.1fs）§f落点=(%.1f, %.1f, %.1f)",
                        field.m_19879_(), radius, maxAge, maxAge / 20.0D,
                        center.f_82479_, center.f_82480_, center.f_82481_)), true);
        return 1;
    }

    private static int charge(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) {
            ctx.getSource().m_81352_(Component.m_237113_("§c此指令只能由玩家执行"));
            return 0;
        }
        // Unlike field, no raycast is done; only the world and the player are passed.
        CrimsonVowChargeEntity entity = CrimsonVowChargeEntity.spawn(player.m_9236_(), player);
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "§a蓄力法阵已生成 §7id=" + entity.m_19879_() + "（需要主手举剑格挡才会继续推进）"), true);
        return 1;
    }

    private static int ready(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) {
            ctx.getSource().m_81352_(Component.m_237113_("§c此指令只能由玩家执行"));
            return 0;
        }
        // Only the cooldown is reset, and no entity is spawned.
        CrimsonVow.clearSkillCooldown(player);
        ctx.getSource().m_288197_(() -> Component.m_237113_("§a起誓冷却已清除"), false);
        return 1;
    }
}
