/*
 * Holds damage events until they are drained, handing them back in arrival order and leaving the
 * inbox empty.
 */
package org.prisalor.rottenruins.platform.forge.anomaly;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.entity.living.LivingDamageEvent;

public final class AnomalyDamageInbox {
	private final List<LivingDamageEvent> pending = new ArrayList<>();

	public void add(LivingDamageEvent event) {
		pending.add(event);
	}

	public List<LivingDamageEvent> drain() {
		// Returns a shared immutable empty list instead of allocating when nothing is pending.
		if (pending.isEmpty()) return List.of();

		List<LivingDamageEvent> result = new ArrayList<>(pending);
		pending.clear();
		return result;
	}
}
