/*
 * Connects the anomaly runtime to Forge entity capabilities. Damage events are queued during the
 * damage event by enqueue, then replayed by flush into AnomalyEngine.onDamage. The state and
 * addProgress methods read and update the entity's capability, and attack works out which anomaly
 * attack, if any, a damage source stands for.
 */
package org.prisalor.rottenruins.platform.forge.anomaly;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.rottenruins.api.anomaly.AnomalyAttack;
import org.prisalor.rottenruins.api.anomaly.AnomalyDamageSource;
import org.prisalor.rottenruins.api.anomaly.AnomalyType;
import org.prisalor.rottenruins.content.anomaly.HallAnomalyAttacks;
import org.prisalor.rottenruins.core.anomaly.AnomalyState;
import org.prisalor.rottenruins.gameplay.anomaly.AnomalyEngine;
import org.prisalor.rottenruins.gameplay.anomaly.AnomalyRuntime;
import org.prisalor.rottenruins.overworld.registry.CapabilityRegistry;
import org.prisalor.rottenruins.overworld.registry.capability.anomaly.AnomalyCapability;

public final class ForgeAnomalyServices implements AnomalyRuntime.Services {
	private static AnomalyCapability capability(LivingEntity entity) {
		return entity.getCapability(CapabilityRegistry.ANOMALY_CAP).orElse(null);
	}

	public static void enqueue(LivingDamageEvent event) {
		// Returns early when the entity's level reports m_5776_(), so events are queued only where
		// that call is false.
		if (event.getEntity().m_9236_().m_5776_()) return;
		AnomalyCapability cap = capability(event.getEntity());
		// Only events whose source resolves to an anomaly attack are queued, so flush never sees
		// unrelated damage.
		if (cap != null && AnomalyRuntime.services().attack(event.getSource()) != null) cap.damageInbox().add(event);
	}

	public static void flush(LivingEntity player) {
		if (player.m_9236_().m_5776_()) return;
		AnomalyCapability cap = capability(player);
		if (cap == null) return;
		// Cancellation is checked at flush time, so an event cancelled after it was queued is
		// dropped here.
		for (LivingDamageEvent event : cap.damageInbox().drain())
			if (!event.isCanceled())
				AnomalyEngine.onDamage(player, event.getSource(), event.getAmount());
	}

	@Override
	public AnomalyState<AnomalyType> state(LivingEntity entity) {
		AnomalyCapability cap = capability(entity);
		return cap == null ? null : cap.state();
	}

	@Override
	public boolean addProgress(LivingEntity entity, AnomalyType type, int amount) {
		AnomalyCapability cap = capability(entity);
		return cap != null && cap.addProgress(entity, type, amount);
	}

	@Override
	public AnomalyAttack attack(DamageSource source) {
		// A source that declares its own attack wins; otherwise the entity from m_7640_ is tried
		// first and the one from m_7639_ only if that finds nothing.
		if (source instanceof AnomalyDamageSource declared) return declared.attack();
		AnomalyAttack direct = find(source.m_7640_(), source);
		return direct != null ? direct : find(source.m_7639_(), source);
	}

	private AnomalyAttack find(Entity entity, DamageSource source) {
		if (entity == null) return null;
		ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
		// The lookup key is the entity type's registry id parts plus whether the source has the
		// DamageTypeTags.f_268415_ tag, so one entity type can map to different attacks.
		return id == null ? null : HallAnomalyAttacks.find(id.m_135827_(), id.m_135815_(),
				source.m_269533_(DamageTypeTags.f_268415_));
	}
}
