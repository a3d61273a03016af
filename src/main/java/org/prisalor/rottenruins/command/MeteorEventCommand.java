/*
 * Runs a meteorevent command: trigger takes the executing player, asks pickGround for an impact
 * point along the player's view, passes the player, its level and that point to
 * MeteorEventEntity.spawn, and reports the coordinates. pickGround steps along the view ray to the
 * first non-air block. If none is found, it falls back to the surface height of a column at most
 * 40 blocks ahead. The distance argument, limited to 4–256, only bounds that ray, and 100 is used
 * when it is omitted.
 */
package org.prisalor.rottenruins.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.MeteorEventEntity;

/**
 * {@code /meteorevent [distance]} —— 触发陨石事件的调试指令。
 *
 * <p>权限等级 2。玩家执行后沿视线方向在至多 {@code distance}
 * 格（默认 100）内选取落点并召唤 {@link MeteorEventEntity}。
 *
 * <pre>
 * /meteorevent
 *     以 100 格为最大距离触发陨石事件。
 *
 * /meteorevent &lt;distance&gt;
 *     手动指定最大距离（4–256 格）。
 * </pre>
 *
 * <p>视线命中方块时落在命中处；距离内没有方块时落在视线方向
 * {@code min(distance, 40)} 格处的地表上。
 */
public final class MeteorEventCommand {

    private MeteorEventCommand() {
    }

    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(Commands.m_82127_("meteorevent")
                .requires(src -> src.m_6761_(2))
                .executes(ctx -> trigger(ctx, 100f))
                .then(Commands.m_82129_("distance", FloatArgumentType.floatArg(4f, 256f))
                        .executes(ctx -> trigger(ctx, FloatArgumentType.getFloat(ctx, "distance")))));
    }

    private static int trigger(CommandContext<CommandSourceStack> ctx, float maxDist) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        Vec3 ground = pickGround(player, maxDist);
        MeteorEventEntity.spawn(player.m_284548_(), player, ground);

        // seconds is used only in the message text; spawn gets no timing value from here.
        float seconds = 20.0F;
        ctx.getSource().m_288197_(() -> Component.m_237113_(String.format(
                "陨石事件已触发：落点 %.1f / %.1f / %.1f，%.0f 秒后砸中",
                ground.f_82479_, ground.f_82480_, ground.f_82481_, seconds)), true);
        return 1;
    }

    /** 沿视线射向最远 {@code maxDist}：命中方块就落在命中处，否则落在视线方向至多 40 格处的地表。 */
    private static Vec3 pickGround(ServerPlayer player, float maxDist) {
        Vec3 eye = player.m_146892_();
        Vec3 dir = player.m_20154_();

        // 步进视线，找第一个非空气方块
        for (float d = 2f; d <= maxDist; d += 0.5f) {
            // Sampling starts 2 blocks out in 0.5-block steps, so a maxDist of 100 checks up to
            // 197 points, from 2.0 to 100.0.
            Vec3 p = eye.m_82549_(dir.m_82490_(d));
            BlockPos bp = BlockPos.m_274446_(p);
            if (!player.m_9236_().m_8055_(bp).m_60795_()) {
                // The impact point is the centre of the hit block's top face: x and z get 0.5 and
                // y gets 1.0.
                return new Vec3(bp.m_123341_() + 0.5, bp.m_123342_() + 1.0, bp.m_123343_() + 0.5);
            }
        }
        // 全程射空气：落在视线方向（至多 40 格）处所在列的地表
        Vec3 flat = eye.m_82549_(dir.m_82490_(Math.min(maxDist, 40f)));
        int bx = Mth.m_14107_(flat.f_82479_);
        int bz = Mth.m_14107_(flat.f_82481_);
        // The fallback height comes from the heightmap that ignores leaves; with maxDist 10 the
        // column lies 10 blocks ahead, but with 100 it lies only 40 ahead.
        int by = player.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bx, bz);
        return new Vec3(bx + 0.5, by, bz + 0.5);
    }
}
