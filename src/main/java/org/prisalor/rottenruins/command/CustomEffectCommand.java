/*
 * Registers a Brigadier command tree under rotten_ruins ce with five branches that inspect or
 * change custom effects on living entities, and sends each branch to a small static handler. The
 * add and remove branches loop over the selected entities and add up per-entity results of 1 or 0,
 * so the command result is the number of entities affected. The effects, list and clear branches
 * return, in turn, the registry size, the active effect count and the number cleared. Typed ids go
 * through resolve, which tries a full id first and then the mod namespace. All feedback goes
 * through send as a coloured plain-text message.
 */
package org.prisalor.rottenruins.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectBase;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectInstance;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectRegistry;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffects;
import org.prisalor.rottenruins.utils.ModUtils;

/**
 * {@code /rotten_ruins ce ...} —— 自定义效果框架的调试指令。
 *
 * <p>权限等级 2。
 *
 * <pre>
 * /rotten_ruins ce effects
 *     列出当前注册的全部自定义效果（运行时以注册表为准）。
 *
 * /rotten_ruins ce list
 * /rotten_ruins ce list &lt;targets&gt;
 *     显示单位身上当前生效的自定义效果。
 *
 * /rotten_ruins ce add &lt;targets&gt; &lt;id&gt; [duration] [amplifier]
 *     给单位施加一个自定义效果；不填 duration 用该效果默认时长；
 *     amplifier 默认 0。
 *
 * /rotten_ruins ce remove &lt;targets&gt; &lt;id&gt;
 *     移除单位身上的某个自定义效果。
 *
 * /rotten_ruins ce clear &lt;targets&gt;
 *     清空单位身上的全部自定义效果。
 * </pre>
 *
 * <p>{@code targets} 为单位选择器（{@code @p}、{@code @s}、玩家名……），
 * {@code &lt;id&gt;} 既可写完整 id（{@code 命名空间:路径}）也可只写
 * 本模组命名空间内的路径。
 */
public final class CustomEffectCommand {

    /**
     * Only static members are used, so the private constructor keeps the class from being
     * instantiated.
     */
    private CustomEffectCommand() {
    }

    /**
     * Expects the command registration event and adds the whole tree in one dispatcher call, so
     * every branch below shares the rotten_ruins root and the ce node.
     */
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The permission check sits on the ce node, so it gates all five branches at once rather
        // than each branch on its own.
        dispatcher.register(Commands.m_82127_("rotten_ruins")
                .then(Commands.m_82127_("ce")
                        .requires(src -> src.m_6761_(2))

                        // ---- effects：列出注册表 ----
                        .then(Commands.m_82127_("effects").executes(ctx -> {
                            // Sends one message with a line per registered effect, showing its id
                            // and its category in brackets; with an empty registry only the
                            // heading is sent.
                            StringBuilder sb = new StringBuilder("已注册自定义效果：");
                            for (CustomEffectBase effect : CustomEffectRegistry.all()) {
                                sb.append("\n  ").append(effect.getId())
                                        .append(" [").append(effect.getCategory()).append(']');
                            }
                            send(ctx, sb.toString(), ChatFormatting.AQUA);
                            // The registry size is the command result, so an empty registry yields
                            // 0.
                            return CustomEffectRegistry.size();
                        }))

                        // ---- list：查看单位身上的自定义效果 ----
                        .then(Commands.m_82127_("list")
                                .executes(ctx -> list(ctx, ctx.getSource().m_81374_()))
                                .then(Commands.m_82129_("targets", EntityArgument.m_91449_())
                                        .executes(ctx -> list(ctx, EntityArgument.m_91452_(ctx, "targets")))))

                        // ---- add：施加效果 ----
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                        .then(Commands.m_82129_("id", StringArgumentType.string())
                                                .executes(ctx -> add(ctx, ctx, null, 0))
                                                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1))
                                                        .executes(ctx -> add(ctx, ctx,
                                                                IntegerArgumentType.getInteger(ctx, "duration"), 0))
                                                        .then(Commands.m_82129_("amplifier", IntegerArgumentType.integer(0))
                                                                .executes(ctx -> add(ctx, ctx,
                                                                        IntegerArgumentType.getInteger(ctx, "duration"),
                                                                        IntegerArgumentType.getInteger(ctx, "amplifier"))))))))

                        // ---- remove：移除单个效果 ----
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                        .then(Commands.m_82129_("id", StringArgumentType.string())
                                                .executes(ctx -> remove(ctx, EntityArgument.m_91461_(ctx, "targets"),
                                                        StringArgumentType.getString(ctx, "id"))))))

                        // ---- clear：清空自定义效果 ----
                        .then(Commands.m_82127_("clear")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91449_())
                                        .executes(ctx -> {
                                            // clear reads the selector as a single entity, unlike
                                            // add and remove, which receive a collection and loop
                                            // over it.
                                            Entity entity = EntityArgument.m_91452_(ctx, "targets");
                                            if (!(entity instanceof LivingEntity living)) {
                                                send(ctx, "目标不是生物", ChatFormatting.RED);
                                                return 0;
                                            }
                                            // The count is read before removal so the message and
                                            // the result reflect what was there; three active
                                            // effects are reported and returned as 3.
                                            int before = CustomEffects.getActiveEffects(living).size();
                                            CustomEffects.removeAllEffects(living);
                                            send(ctx, "已清空 " + before + " 个自定义效果", ChatFormatting.GREEN);
                                            return before;
                                        })))));
    }

    /**
     * Shared by both list forms; without a targets argument the entity is taken from the command
     * source itself.
     */
    private static int list(CommandContext<CommandSourceStack> ctx, Entity entity) {
        if (!(entity instanceof LivingEntity living)) {
            send(ctx, "目标不是生物", ChatFormatting.RED);
            return 0;
        }
        Collection<CustomEffectInstance> effects = CustomEffects.getActiveEffects(living);
        // An entity with no effects gets its own grey message and returns 0, the same result as a
        // non-living target.
        if (effects.isEmpty()) {
            send(ctx, living.m_7755_().getString() + " 身上没有自定义效果", ChatFormatting.GRAY);
            return 0;
        }
        StringBuilder sb = new StringBuilder(living.m_7755_().getString() + " 的自定义效果：");
        for (CustomEffectInstance instance : effects) {
            // Each line shows the id, the remaining ticks and the amplifier plus one as the level,
            // so amplifier 0 is shown as level 1.
            sb.append("\n  ").append(instance.getEffect().getId())
                    .append("  剩余 ").append(instance.getDuration()).append(" tick")
                    .append("  层数 ").append(instance.getAmplifier() + 1);
        }
        send(ctx, sb.toString(), ChatFormatting.AQUA);
        // The result is the number of active effects listed.
        return effects.size();
    }

    /**
     * A null duration means no duration argument was typed. Brigadier already enforces duration >=
     * 1 and amplifier >= 0, so neither is rechecked here. Per entity, 1 if the effect was applied,
     * otherwise 0.
     */
    private static int add(CommandContext<CommandSourceStack> ctx,
                           CommandContext<CommandSourceStack> ignored,
                           Integer duration, int amplifier) throws CommandSyntaxException {
        // "targets" is declared with entities(), so each selected entity is handled in turn and
        // the result is the number of entities the effect was applied to.
        int applied = 0;
        for (Entity entity : EntityArgument.m_91461_(ctx, "targets")) {
            // The Entity argument selects the per-entity overload, which reads and resolves the id
            // again on every call, so an unknown id prints one error message per selected entity.
            applied += add(ctx, entity, duration, amplifier);
        }
        return applied;
    }

    /**
     * The target is checked before the id, so a non-living target reports that and never reaches
     * the id lookup.
     */
    private static int add(CommandContext<CommandSourceStack> ctx, Entity entity, Integer duration, int amplifier) {
        if (!(entity instanceof LivingEntity living)) {
            send(ctx, "目标不是生物", ChatFormatting.RED);
            return 0;
        }
        CustomEffectBase effect = resolve(StringArgumentType.getString(ctx, "id"));
        if (effect == null) {
            send(ctx, "找不到这个效果（用 /rotten_ruins ce effects 看全部 id）", ChatFormatting.RED);
            return 0;
        }
        // A null duration falls back to the effect's default; a typed duration such as 200 is used
        // as is.
        int ticks = duration == null ? effect.getDefaultDuration() : duration;
        // The boolean from addEffect sets both the message colour and the 1/0 result; the yellow
        // text names canApply and an existing instance with the same level and length as reasons
        // for a refusal.
        boolean ok = CustomEffects.addEffect(living, effect, ticks, amplifier);
        send(ctx, (ok ? "已施加 " : "被拒绝（canApply / 已存在同层同长）：") + effect.getId()
                        + " → " + living.m_7755_().getString()
                        + "（" + ticks + " tick，层数 " + (amplifier + 1) + "）",
                ok ? ChatFormatting.GREEN : ChatFormatting.YELLOW);
        return ok ? 1 : 0;
    }

    private static int remove(CommandContext<CommandSourceStack> ctx, Collection<? extends Entity> entities, String rawId) {
        // Summed over every selected entity, like add.
        int removed = 0;
        for (Entity entity : entities) {
            // A mix of living and non-living targets still counts only the living ones from which
            // the effect was actually removed.
            removed += remove(ctx, entity, rawId);
        }
        return removed;
    }

    /**
     * Per entity, 1 only when an instance was actually removed. An unknown id or an absent effect both
     * yield 0.
     */
    private static int remove(CommandContext<CommandSourceStack> ctx, Entity entity, String rawId) {
        if (!(entity instanceof LivingEntity living)) {
            send(ctx, "目标不是生物", ChatFormatting.RED);
            return 0;
        }
        // The id is resolved per entity, so an unknown id prints the red message once for each
        // selected entity.
        CustomEffectBase effect = resolve(rawId);
        if (effect == null) {
            send(ctx, "找不到这个效果", ChatFormatting.RED);
            return 0;
        }
        // The boolean from removeEffect sets both the message and the result, telling an effect
        // that was removed apart from one the target did not have.
        boolean ok = CustomEffects.removeEffect(living, effect);
        send(ctx, ok ? "已移除 " + effect.getId() : "目标身上没有 " + effect.getId(),
                ok ? ChatFormatting.GREEN : ChatFormatting.YELLOW);
        return ok ? 1 : 0;
    }

    /** 支持写完整 id（{@code 命名空间:路径}）或仅本模组命名空间内的路径。 */
    private static CustomEffectBase resolve(String rawId) {
        // A bare path parses under the default namespace, so if that lookup misses, the same text
        // is retried under the mod namespace.
        CustomEffectBase effect = CustomEffectRegistry.get(ResourceLocation.tryParse(rawId));
        if (effect != null) {
            return effect;
        }
        // Only reached when the first lookup returns null; a null here is what callers treat as an
        // unknown id.
        return CustomEffectRegistry.get(ModUtils.modLoc(rawId));
    }

    private static void send(CommandContext<CommandSourceStack> ctx, String message, ChatFormatting color) {
        // Every handler's feedback comes through here, and the chosen colour is applied to a plain
        // literal component.
        ctx.getSource().m_288197_(() -> Component.m_237113_(message).m_130940_(color), false);
    }
}
