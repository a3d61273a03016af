/*
 * Applies the anomaly rules through the services installed in AnomalyRuntime, which supply
 * per-entity state, progress and attack lookup; every entry point returns early when the level's
 * f_46443_ flag is set. onDamage turns qualifying hits into progress and posts AnomalyTriggerEvent
 * when it fills. trigger grants the adaptation effect and zeroes that type's progress, and tick
 * passes the level's m_46467_ time to the state so it can decay.
 */
package org.prisalor.rottenruins.gameplay.anomaly;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;

import org.prisalor.rottenruins.api.anomaly.AnomalyAttack;
import org.prisalor.rottenruins.api.anomaly.AnomalyDamageSource;
import org.prisalor.rottenruins.api.anomaly.AnomalyType;
import org.prisalor.rottenruins.core.anomaly.AnomalyState;
import org.prisalor.rottenruins.event.impl.AnomalyTriggerEvent;
import org.prisalor.rottenruins.platform.forge.anomaly.AnomalyEffects;

/**
 * 异常规则：大厅生物的命中按攻击者窗口累计热/冷/酸进度，攒满时发布 AnomalyTriggerEvent，
 * 未被取消则给予对应的适应效果并清空该类进度。
 */
public final class AnomalyEngine {
    /** 适应效果的时长（tick）。 */
    public static final int ADAPTATION_TICKS = 600;

    private AnomalyEngine() {}

    /** 给予适应效果；适应期间该类进度清零。 */
    public static void trigger(LivingEntity entity, AnomalyType type) {
        if (entity.m_9236_().f_46443_) return;
        // Amplifier 0 for 600 ticks; while the effect is on, onDamage adds no progress of this
        // type.
        entity.m_7292_(new MobEffectInstance(AnomalyEffects.adaptation(type), ADAPTATION_TICKS, 0));
        AnomalyState<AnomalyType> state = AnomalyRuntime.services().state(entity);
        // A null state means the entity keeps no progress, so only the effect is given.
        if (state != null) state.set(type, 0);
    }

    /** 每个生物刻：过期的命中窗口与无人续的进度按时衰减。 */
    public static void tick(LivingEntity entity) {
        if (entity.m_9236_().f_46443_) return;
        AnomalyState<AnomalyType> state = AnomalyRuntime.services().state(entity);
        if (state != null) state.tick(entity.m_9236_().m_46467_());
    }

    /** 受伤数值经过引擎；异常本身不改伤害。 */
    public static float modifyDamage(LivingEntity entity, DamageSource source, float amount) {
        return amount;
    }

    /**
     * 一次落地的伤害：来源带异常攻击、攻击者窗口已开、且未处于该类适应期时累计进度，
     * 攒满则发布事件。
     */
    public static void onDamage(LivingEntity entity, DamageSource source, float amount) {
        if (amount <= 0.0F || entity.m_9236_().f_46443_) return;
        AnomalyRuntime.Services services = AnomalyRuntime.services();
        AnomalyAttack attack = services.attack(source);
        if (attack == null) return;
        AnomalyType type = attack.type();
        if (entity.m_21023_(AnomalyEffects.adaptation(type))) return;
        AnomalyState<AnomalyType> state = services.state(entity);
        if (state == null) return;
        UUID attacker = attackerOf(entity, source);
        long time = entity.m_9236_().m_46467_();
        // The window is kept per type and attacker: recordHit stores this hit with the attack's
        // intervalTicks, and a later hit counts only when canHit allows it.
        if (!state.canHit(type, attacker, time)) return;
        state.recordHit(type, attacker, time, attack.intervalTicks());
        // addProgress answers true only on the hit that reaches the maximum. The engine posts the
        // event but grants nothing itself, so the adaptation needs a separate call to trigger.
        if (services.addProgress(entity, type, attack.amount())) {
            MinecraftForge.EVENT_BUS.post(new AnomalyTriggerEvent(entity, type));
        }
    }

    /** 声明的攻击者优先，其次造成伤害的实体、直接实体，都没有时记在受击者自己名下。 */
    private static UUID attackerOf(LivingEntity entity, DamageSource source) {
        // When both a causing and a direct entity exist, the causing one wins. Damage with neither
        // is keyed by the victim's own UUID, so every hit has an attacker id.
        if (source instanceof AnomalyDamageSource declared) return declared.attacker();
        Entity causing = source.m_7639_();
        if (causing != null) return causing.m_20148_();
        Entity direct = source.m_7640_();
        return direct != null ? direct.m_20148_() : entity.m_20148_();
    }
}
