/*
 * Handles server feedback on spell-wheel actions on the client. registerClient binds a callback in
 * PacketActionRegistry that accepts only CompoundTag payloads and runs handleClient only on the
 * client reception side. handleClient decodes an action number, a CastResult name, and a wheel
 * page and index. It reports the action name and result to WheelClientState, then drives that
 * state machine per action: maintaining, charging, reset or a restarted session, plus action-bar
 * hints. The helpers find the spell through the player's SpellInventory wheel mapping and build
 * translation keys.
 */
package org.prisalor.rottenruins.client.magic;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.api.magic.CastResult;
import org.prisalor.rottenruins.client.gui.wheel.WheelClientState;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.spell.IMagicBaseItem;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.network.all.PacketActionRegistry;

/**
 * 法术轮操作结果（S2C）处理。
 * <p>注册 {@code rotten_ruins:wheel_feedback}：解码 {@code a/r/pg/ix} 字段，然后：
 * <ul>
 *   <li>{@code WheelClientState.acceptFeedback(...)} 回写流程状态；</li>
 *   <li>按需在动作栏显示本地提示。</li>
 * </ul>
 */
public final class WheelFeedbackHandler {

    private WheelFeedbackHandler() {}

    public static void registerClient() {
        // The reception-side check keeps the client-only handleClient from running when this
        // callback fires on the server side.
        PacketActionRegistry.register("rotten_ruins:wheel_feedback", (data, ctx) -> {
            Object raw = data.getValue();
            if (!(raw instanceof CompoundTag msg)) return;
            if (ctx.getDirection().getReceptionSide().isClient()) handleClient(msg);
        });
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(CompoundTag msg) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a local player there is no pool or action bar to update, so the message is
        // dropped before the state machine is touched.
        if (mc.f_91074_ == null) return;

        int action = msg.m_128451_("a");
        CastResult result;
        // A name matching no CastResult constant makes valueOf throw; mapping that to REJECTED
        // turns bad input into an ordinary failure.
        try { result = CastResult.valueOf(msg.m_128461_("r")); }
        catch (IllegalArgumentException e) { result = CastResult.REJECTED; }
        int page  = msg.m_128451_("pg");
        int index = msg.m_128451_("ix");

        // 任何 feedback 都先通知状态机，再按 action 分派。
        WheelClientState.acceptFeedback(actionName(action), result);

        // Action numbers follow actionName: 0 CONFIG, 1 BEGIN, 2 CAST, 3 END, 4 CANCEL.
        switch (action) {
            case 0 -> {
                // 仅失败时提示
                if (!result.isSuccess()) hint(mc, resultKey(result), false);
            }
            case 1 -> {
                if (result.isSuccess()) {
                    // KEEP 持续法术 → 进入维持状态并关闭界面；否则切回 CHARGING。
                    if (isKeepSpell(page, index)) {
                        // isKeepSpell returns true only after the pool has resolved a non-negative
                        // slot, so poolSlotOf repeats that lookup to hand the slot to the
                        // maintaining state.
                        WheelClientState.toMaintaining(page, index, poolSlotOf(page, index));
                        mc.m_91152_(null);          // 关闭当前界面
                        hint(mc, "rotten_ruins.wheel.begin.sustaining", true);
                    } else {
                        WheelClientState.toCharging();
                    }
                } else {
                    // 失败：重置并重新开始会话，提示原因。
                    WheelClientState.reset();
                    // The page comes from the feedback, so a failed BEGIN leaves a fresh session
                    // on the same page the player was using.
                    WheelClientState.beginSession(page);
                    hint(mc, resultKey(result), false);
                }
            }
            case 2, 3 -> {
                // 成功或 END 一律重置；CAST 失败则提示原因。
                if (result.isSuccess() || action == 3) WheelClientState.reset();
                else hint(mc, resultKey(result), false);
            }
            // CANCEL resets whatever the result is, and shows no hint.
            case 4 -> WheelClientState.reset();
            default -> { /* 未知 action 忽略 */ }
        }
    }

    /** 判断 (page,index) 槽位法术是否为 KEEP 持续型；空槽或无法术视为否。 */
    private static boolean isKeepSpell(int page, int index) {
        ItemStack stack = stackAt(page, index);
        // An empty stack, including the EMPTY that stackAt returns for a missing pool or unmapped
        // slot, counts as not KEEP.
        if (stack.m_41619_()) return false;
        IMagicBaseItem spell = MagicStats.spellOf(stack);
        // A stack that MagicStats cannot read as a spell gives null and also counts as not KEEP.
        return spell != null && spell.getUsingType() == UsingType.KEEP;
    }

    /** (page,index) 槽位当前法术 ItemStack；不可达返回 EMPTY。 */
    private static ItemStack stackAt(int page, int index) {
        SpellInventory pool = MagicHandle.getPool(Minecraft.m_91087_().f_91074_);
        if (pool == null) return ItemStack.f_41583_;
        // A negative value from getWheelSlot means the wheel position has no pool slot, and this
        // method returns EMPTY for it.
        int poolSlot = pool.getWheelSlot(page, index);
        return poolSlot < 0 ? ItemStack.f_41583_ : pool.getStackInSlot(poolSlot);
    }

    /** (page,index) 对应的池 slot index；不可达返回 -1。 */
    private static int poolSlotOf(int page, int index) {
        SpellInventory pool = MagicHandle.getPool(Minecraft.m_91087_().f_91074_);
        // The returned value can be negative for an unmapped position even when the pool exists.
        return pool == null ? -1 : pool.getWheelSlot(page, index);
    }

    /** 在动作栏显示本地提示：quiet=true 为普通文本，quiet=false 为红色。 */
    @OnlyIn(Dist.CLIENT)
    private static void hint(Minecraft mc, String key, boolean quiet) {
        if (mc.f_91074_ == null) return;
        Component msg = Component.m_237115_(key);
        // Failure hints get RED styling and quiet ones stay plain; for example, the sustaining
        // notice shows plain, while a failed CONFIG shows its result key in red.
        mc.f_91074_.m_5661_(quiet ? msg : msg.m_6881_().m_130940_(ChatFormatting.RED), true);
    }

    /** CastResult → 结果文案 lang key（小写枚举名，
     *  如 ACCEPTED→rotten_ruins.wheel.result.accepted）。 */
    private static String resultKey(CastResult r) {
        return "rotten_ruins.wheel.result." + r.name().toLowerCase(Locale.ROOT);
    }

    /** action 编号 → 名称。 */
    private static String actionName(int action) {
        // Unknown numbers map to "?", and that name still reaches acceptFeedback before the switch
        // ignores the action.
        return switch (action) {
            case 0 -> "CONFIG";
            case 1 -> "BEGIN";
            case 2 -> "CAST";
            case 3 -> "END";
            case 4 -> "CANCEL";
            default -> "?";
        };
    }
}
