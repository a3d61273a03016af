/*
 * Gives players under the effect an air dash. Each server tick it reads the jump input, and on a
 * fresh press while airborne and off cooldown it sets shared flag 7. It then replaces the player's
 * velocity with a scaled, lifted vector and records the tick. State for each player lives in a
 * static map keyed by UUID and is dropped when the effect is removed. Entities that are not
 * players are ignored.
 */
package org.prisalor.rottenruins.content.magic.effect;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectBase;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectCategory;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectInstance;

/**
 * 文件说明：神圣之翼效果。
 * <p>
 * 空中按跳触发冲刺，并用短冷却防止一次按键误连发。
 * </p>
 */
public class HolyWingsEffect extends CustomEffectBase {

    // ==================== 常量 ====================

    /** 冲刺速度倍率。 */
    private static final double DASH_SPEED = 1.7D;
    /** 冲刺附加的向上速度。 */
    private static final double DASH_LIFT = 0.18D;
    /** 冲刺冷却时长(tick)。 */
    private static final int DASH_COOLDOWN = 20;

    /** 玩家最后一次冲刺 tick + 上次跳跃状态(0/1)。 */
    private static final Map<UUID, int[]> JUMP = new ConcurrentHashMap<>();

    public HolyWingsEffect(ResourceLocation resourceLocation) {
        super(resourceLocation, CustomEffectCategory.BENEFICIAL, 0xFFE9A6);
    }

    // ==================== 生命周期 ====================

    @Override
    public void onEntityTick(ServerLevel level, LivingEntity entity, CustomEffectInstance instance) {
        if (!(entity instanceof Player player)) return;

        // state[0] is the tick of the last dash, seeded at -100 so the first press passes the
        // cooldown check; state[1] holds last tick's jump flag as 0 or 1.
        int[] state = JUMP.computeIfAbsent(player.m_20148_(), key -> new int[]{-100, 0});
        boolean jumping = player.f_20899_;
        boolean airborne = !player.m_20096_() && !player.m_20159_();

        // Requiring state[1] == 0 fires on the press itself, so holding jump dashes once rather
        // than every tick. After a dash at tick 500, another press is accepted only once f_19797_
        // reaches 520 (500 + 20).
        if (jumping && state[1] == 0 && airborne && player.f_19797_ - state[0] >= DASH_COOLDOWN) {
            // 共享标志位 7：滑翔
            player.m_20115_(7, true);
            // Velocity is m_20154_() scaled by 1.7 plus 0.18 upward: a vector (0, 0, 1) becomes
            // (0, 0.18, 1.7).
            Vec3 dash = player.m_20154_().m_82490_(DASH_SPEED).m_82520_(0.0D, DASH_LIFT, 0.0D);
            player.m_20256_(dash);
            player.f_19864_ = true;
            player.f_19812_ = true;
            player.f_19789_ = 0.0F;
            state[0] = player.f_19797_;
        }
        // Updated on every player tick, including ticks that dashed, so a second dash needs jump
        // released and pressed again.
        state[1] = jumping ? 1 : 0;
    }

    @Override
    public void onRemoved(LivingEntity entity, CustomEffectInstance instance) {
        JUMP.remove(entity.m_20148_());
    }
}
