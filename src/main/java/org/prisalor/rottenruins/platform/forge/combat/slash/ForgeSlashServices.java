/*
 * Adapts the slash runtime to Forge by firing the player-attack-target hook, resolving criticals
 * through SlashCriticals and sending slash visuals through SlashNetwork.
 */
package org.prisalor.rottenruins.platform.forge.combat.slash;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.ForgeHooks;

import org.prisalor.rottenruins.api.combat.slash.ISlashWeapon;
import org.prisalor.rottenruins.api.combat.slash.SlashContext;
import org.prisalor.rottenruins.api.combat.slash.SlashSpec;
import org.prisalor.rottenruins.gameplay.combat.slash.SlashRuntime;

public final class ForgeSlashServices implements SlashRuntime.Services {
	/**
	 * Set only while the attack-target hook runs, so other code in this package can ask
	 * resolvingTarget() whether it is being called from inside slash target checks.
	 */
	private static final ThreadLocal<Boolean> RESOLVING_TARGET = ThreadLocal.withInitial(() -> false);

	static boolean resolvingTarget() {
		return RESOLVING_TARGET.get();
	}

	@Override
	public boolean allowAttack(SlashContext context, LivingEntity target) {
		RESOLVING_TARGET.set(true);
		try {
			return ForgeHooks.onPlayerAttackTarget(context.player(), target);
		} finally {
			// Running remove in finally resets the flag to its initial false even if the hook
			// throws, so it cannot stay set for later calls on this thread.
			RESOLVING_TARGET.remove();
		}
	}

	@Override
	public SlashRuntime.Hit critical(SlashContext context, ISlashWeapon weapon, LivingEntity target, boolean eligible) {
		return SlashCriticals.resolve(context, weapon, target, eligible);
	}

	@Override
	public void broadcast(SlashContext c, int sequence, boolean cancelled) {
		SlashSpec s = c.spec();
		// The field order here must match the Visual record, because SlashNetwork encodes the
		// fields in that order.
		SlashNetwork.broadcast(c.player(), new SlashNetwork.Visual(
				c.player().m_19879_(),
				sequence,
				cancelled,
				c.pose(),
				c.comboIndex(),
				s.animationTicks(),
				s.impactProgress(),
				(float) s.arcDegrees(),
				c.stack().m_41777_(),
				s.trail(),
				c.forward(),
				c.cutDirection()));
	}
}
