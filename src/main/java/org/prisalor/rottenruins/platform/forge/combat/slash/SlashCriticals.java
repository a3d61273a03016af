/*
 * Works out the damage, critical flag and multiplier for one slash hit, letting Forge's
 * critical-hit event change or deny the weapon's default critical.
 */
package org.prisalor.rottenruins.platform.forge.combat.slash;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.entity.player.CriticalHitEvent;

import org.prisalor.rottenruins.api.combat.slash.ISlashWeapon;
import org.prisalor.rottenruins.api.combat.slash.SlashContext;
import org.prisalor.rottenruins.gameplay.combat.slash.SlashRuntime;

public final class SlashCriticals {
	private SlashCriticals() {
	}

	public static SlashRuntime.Hit resolve(SlashContext context,
			ISlashWeapon weapon,
			LivingEntity target,
			boolean vanillaEligible) {
		float normal = weapon.slashDamage(context, target);
		// Weapons that disallow criticals skip the Forge event entirely and deal normal damage
		// with multiplier 1.
		if (!weapon.allowsSlashCriticals(context))
			return new SlashRuntime.Hit(normal, false, 1f);
		float defaultMultiplier = vanillaEligible
				? weapon.slashCriticalMultiplier(context, target)
				: 1f;
		CriticalHitEvent event = ForgeHooks.getCriticalHit(
				context.player(),
				target,
				vanillaEligible,
				defaultMultiplier);
		// A null event is treated as no critical.
		if (event == null)
			return new SlashRuntime.Hit(normal, false, 1f);
		float multiplier = event.getDamageModifier();
		// A NaN, infinite or negative multiplier from a listener falls back to a normal hit. For
		// example, a multiplier of 1.5 passes and goes to slashCriticalDamage together with the
		// normal damage.
		if (!Float.isFinite(multiplier) || multiplier < 0f)
			return new SlashRuntime.Hit(normal, false, 1f);
		return new SlashRuntime.Hit(
				weapon.slashCriticalDamage(context, target, normal, multiplier),
				true,
				multiplier);
	}
}
