/*
 * Registers the infcore command tree with brigadier. The bare difficulty node prints the current
 * global infection difficulty. The select node sends the executing player a universal packet that
 * asks the client to open the selection screen. The set node resolves a resource-location argument
 * to a DifficultyType and stores it through DifficultyHelper. Select and set need permission level
 * 2, while show needs none. Each handler returns 1 on success and 0 on failure, and brigadier
 * takes that as the command result.
 */
package org.prisalor.rottenruins.command.infection;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.prisalor.rottenruins.api.infection.difficulty.DifficultyType;
import org.prisalor.rottenruins.core.infection.InfectionIds;
import org.prisalor.rottenruins.gameplay.infection.difficulty.DifficultyHelper;
import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;

/**
 * /infcore difficulty：查看全局感染难度；/infcore difficulty set &lt;id&gt;：设置；
 * /infcore difficulty select：为执行者打开难度选择界面（后两者需要权限 2）。
 * 根节点沿用独立 infcore 模组的名字，旧脚本仍可用。
 */
public final class DifficultyCommand {

    /** 打开难度选择界面的通用包动作名。 */
    public static final String OPEN_SCREEN_ACTION = "rotten_ruins:open_difficulty";

    private DifficultyCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("infcore")
                .then(Commands.m_82127_("difficulty")
                        .executes(ctx -> show(ctx.getSource()))
                        .then(Commands.m_82127_("select")
                                .requires(source -> source.m_6761_(2))
                                .executes(ctx -> select(ctx.getSource().m_81375_())))
                        .then(Commands.m_82127_("set")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("difficulty", ResourceLocationArgument.m_106984_())
                                        .executes(ctx -> set(ctx.getSource(),
                                                ResourceLocationArgument.m_107011_(ctx, "difficulty")))))));
    }

    private static int show(CommandSourceStack source) {
        // The difficulty is looked up through the source's level, so it reports whatever
        // DifficultyHelper holds for that level.
        ResourceLocation current = DifficultyHelper.getDifficulty(source.m_81372_());
        // The false flag keeps the message from being broadcast to other operators. The set
        // handler passes true, so a change is announced.
        source.m_288197_(() -> Component.m_237113_("Infection difficulty: " + current), false);
        return 1;
    }

    /** 客户端收到后打开 DifficultySelectScreen，选择经 DifficultySelectPacket 回传。 */
    private static int select(ServerPlayer player) {
        // The payload is an empty compound tag, and only the action name tells the client what to
        // open.
        NetworkHelper.sendToPlayer(player, new UniversalPacket(OPEN_SCREEN_ACTION, UniversalPacketData.ofNbt(new CompoundTag())));
        return 1;
    }

    private static int set(CommandSourceStack source, ResourceLocation difficulty) {
        // A bare tier name (hard) means the infcore id (infcore:hard).
        DifficultyType type = DifficultyType.byId(difficulty);
        // A resource location typed without a namespace parses as minecraft, so hard becomes
        // minecraft:hard, fails the first lookup and is retried under InfectionIds.NAMESPACE. An
        // explicit minecraft:hard takes the same path.
        if (type == null && "minecraft".equals(difficulty.m_135827_())) {
            type = DifficultyType.byId(ResourceLocation.fromNamespaceAndPath(
                    InfectionIds.NAMESPACE, difficulty.m_135815_()));
        }
        // An unknown id and a refusal from setDifficulty share one error path. Short-circuit
        // evaluation means setDifficulty runs only when type is non-null.
        if (type == null || !DifficultyHelper.setDifficulty(source.m_81372_(), type.getId())) {
            StringBuilder known = new StringBuilder();
            for (DifficultyType value : DifficultyType.values()) {
                // The separator goes in only after the first entry, so two types print as a:x, a:y
                // with no leading comma.
                known.append(known.length() == 0 ? "" : ", ").append(value.getId());
            }
            source.m_81352_(Component.m_237113_("Unknown infection difficulty: " + difficulty
                    + " (known: " + known + ")"));
            return 0;
        }
        // The id is copied into a local so the message lambda captures an effectively final value,
        // because type is reassigned above.
        ResourceLocation id = type.getId();
        source.m_288197_(() -> Component.m_237113_("Infection difficulty set to " + id), true);
        return 1;
    }
}
