/*
 * Registers the client-side /rrsfx command tree when Forge fires the client command registration
 * event. Every node's requirement accepts any source. The subcommands open the preview screen on
 * the next frame, echo their argument into local chat after turning & into section signs, toggle
 * TextEffectSettings at runtime, or print and reset TextEffectStats. Handlers return 1, except
 * screen and chat, which return 0 when no local player exists.
 */
package org.prisalor.rottenruins.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.HallMod;
import org.prisalor.rottenruins.api.text.TextEffectText;
import org.prisalor.rottenruins.client.gui.TextEffectPreviewScreen;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectSettings;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectStats;

/**
 * Client-only dev 命令：{@code /rrsfx ...}。
 *
 * <p>子命令：
 * <ul>
 *   <li>{@code screen}        — 打开 {@link TextEffectPreviewScreen} 可视化预览</li>
 *   <li>{@code chat <text>}   — 把标记化原文直接发到本地聊天（{@code &[...]} 自动转 {@code §[...]}）</li>
 *   <li>{@code on}            — 运行时启用文本特效（仅改内存，不写磁盘）</li>
 *   <li>{@code off}           — 运行时禁用</li>
 *   <li>{@code stats}         — 打印解析/缓存/失败/overlay 计数</li>
 *   <li>{@code reset}         — 清零计数</li>
 *   <li>{@code help}          — 快速摘要 + 示例</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class TextEffectClientCommands {

    private TextEffectClientCommands() {}

    /**
     * Used by the help text, the reset confirmation and the no-player reply. The stats and on/off
     * replies go out without it.
     */
    private static final String PREFIX = "§8[§dTextFX§8] ";

    /** 帮助文本：示例用 {@code &[...]} 书写，经 {@code /rrsfx chat} 转成分节符。 */
    private static final String HELP = PREFIX + "§7分节符文本特效 · 客户端命令\n"
            + "§8/rrsfx screen §7— §f打开预览屏（8 行样本，实时动画）\n"
            + "§8/rrsfx chat §7<原文> §7— §f把原文发到本地聊天（用 & 代替分节符输入标记）\n"
            + "§8例：§7/rrsfx chat &[rrs:glitch]崩坏&[/] §8（& 即分节符）\n"
            + "§8/rrsfx on§7 / §8off §7— §f运行时开关（只改内存，重启复原）\n"
            + "§8/rrsfx stats §7— §f解析 / 缓存命中 / overlay / 失败计数\n"
            + "§8/rrsfx reset §7— §f清零上面的计数\n"
            + "§8/rrsfx help §7— §f本帮助\n"
            + "§8效果示例：§f" + TextEffectText.gradient("腐化的低语", 0x6FBF4A, 0x8B1E2D)
            + "§8 · §f" + TextEffectText.shake("不可直视", 1.0f, 2.0f);

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        HallMod.LOGGER.info("[TextFX] 客户端命令 /rrsfx 已注册（screen/chat/on/off/stats/reset/help）");

        var screen = Commands.m_82127_("screen")
                .requires(src -> true)
                .executes(TextEffectClientCommands::openPreviewScreen);

        var chat = Commands.m_82127_("chat")
                .requires(src -> true)
                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                        .executes(TextEffectClientCommands::sendRawToChat));

        var on = Commands.m_82127_("on")
                .requires(src -> true)
                .executes(ctx -> setRuntimeEnabled(ctx, true));

        var off = Commands.m_82127_("off")
                .requires(src -> true)
                .executes(ctx -> setRuntimeEnabled(ctx, false));

        var stats = Commands.m_82127_("stats")
                .requires(src -> true)
                .executes(TextEffectClientCommands::printStats);

        var reset = Commands.m_82127_("reset")
                .requires(src -> true)
                .executes(TextEffectClientCommands::resetStats);

        var help = Commands.m_82127_("help")
                .requires(src -> true)
                .executes(TextEffectClientCommands::sendHelp);

        // The root executes sendHelp itself, so /rrsfx with no subcommand behaves like /rrsfx
        // help.
        dispatcher.register(
                Commands.m_82127_("rrsfx")
                        .requires(src -> true)
                        .executes(TextEffectClientCommands::sendHelp)
                        .then(screen)
                        .then(chat)
                        .then(on)
                        .then(off)
                        .then(stats)
                        .then(reset)
                        .then(help)
        );
    }

    private static int openPreviewScreen(CommandContext<CommandSourceStack> ctx) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            reply(ctx, Component.m_237113_(PREFIX + "§c当前没有本地玩家 —— 预览屏只能在游戏内打开"));
            // Returning 0 marks the command as unsuccessful while still replying with the reason.
            return 0;
        }
        // 延到下一帧打开：聊天屏在命令执行完后会自行关闭
        mc.m_6937_(() -> mc.m_91152_(new TextEffectPreviewScreen()));
        // Success is reported before the screen opens, because the opening is deferred.
        return 1;
    }

    /** {@code &[...]} → {@code §[...]} —— 方便玩家在聊天框用 & 字符输入分节符标记。 */
    private static String ampersandToSection(String raw) {
        // The fast path returns the same string when there is no ampersand. Otherwise every & is
        // replaced, not only those before [, so &7 also becomes a section-sign colour code.
        if (raw.indexOf('&') < 0) return raw;
        return raw.replace('&', (char) 0xA7);
    }

    private static int sendRawToChat(CommandContext<CommandSourceStack> ctx) {
        String raw = StringArgumentType.getString(ctx, "text");
        String escaped = ampersandToSection(raw);
        Minecraft mc = Minecraft.m_91087_();
        // Without a player the text is dropped with result 0 and no reply, unlike
        // openPreviewScreen.
        if (mc.f_91074_ == null) return 0;
        // 只加到本地聊天，不发到服务端
        mc.f_91065_.m_93076_().m_93785_(Component.m_237113_(escaped));
        return 1;
    }

    private static int setRuntimeEnabled(CommandContext<CommandSourceStack> ctx, boolean enable) {
        // The reply uses translation keys, so its wording comes from the language file, not from
        // this class.
        TextEffectSettings.setRuntimeEnabled(enable);
        reply(ctx, Component.m_237115_(enable
                ? "rotten_ruins.command.rrsfx.enabled"
                : "rotten_ruins.command.rrsfx.disabled"));
        return 1;
    }

    private static int printStats(CommandContext<CommandSourceStack> ctx) {
        reply(ctx, Component.m_237113_(TextEffectStats.describe()));
        return 1;
    }

    private static int resetStats(CommandContext<CommandSourceStack> ctx) {
        TextEffectStats.reset();
        reply(ctx, Component.m_237113_(PREFIX + "§a已清零统计（解析 / 缓存命中 / overlay / 失败）"));
        return 1;
    }

    private static int sendHelp(CommandContext<CommandSourceStack> ctx) {
        reply(ctx, Component.m_237113_(HELP));
        return 1;
    }

    private static void reply(CommandContext<CommandSourceStack> ctx, Component msg) {
        // Every reply goes through the command source, wrapped in a supplier that returns the
        // already built message.
        ctx.getSource().m_288197_(() -> msg, false);
    }
}
