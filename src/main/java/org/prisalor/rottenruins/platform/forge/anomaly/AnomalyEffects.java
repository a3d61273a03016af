/*
 * Maps each anomaly type to the singleton mob effect that adapts an entity to it.
 */
package org.prisalor.rottenruins.platform.forge.anomaly;

import net.minecraft.world.effect.MobEffect;

import org.prisalor.rottenruins.api.anomaly.AnomalyType;
import org.prisalor.rottenruins.overworld.registry.effect.AcidAnomalyAdaptationEffect;
import org.prisalor.rottenruins.overworld.registry.effect.ColdAnomalyAdaptationEffect;
import org.prisalor.rottenruins.overworld.registry.effect.HeatAnomalyAdaptationEffect;

public final class AnomalyEffects {
	private AnomalyEffects() {
	}

	public static MobEffect adaptation(AnomalyType type) {
		// This switch expression has no default, so it must name every type, and a null type
		// throws a NullPointerException.
		return switch (type) {
			case HEAT -> HeatAnomalyAdaptationEffect.INSTANCE;
			case COLD -> ColdAnomalyAdaptationEffect.INSTANCE;
			case ACID -> AcidAnomalyAdaptationEffect.INSTANCE;
		};
	}
}
