/*
 * Holds stateless numeric rules for mana, slots, range, charge, power, cooldown and cost. Each
 * method clamps or floors its result into a fixed range.
 */
package org.prisalor.rottenruins.core.magic.rules;

/** 法术相关的数值规则。 */
public final class MagicMath {
	public static final int BASE_MAX_MANA = 1000;
	public static final double BASE_REGEN_PER_SECOND = 1.0d;
	public static final int BASE_SLOT_COUNT = 5;
	public static final int MAX_SLOT_COUNT = 64;
	public static final float BASE_KILL_MANA_PER_HP = 1.0f;
	public static final int MAX_KEEP_TRIGGER_INTERVAL = 200;
	public static final double MAX_TARGET_RANGE = 128.0d;
	public static final double MAX_COOLDOWN_REDUCTION = 0.50d;
	public static final double BASE_SPELL_POWER = 0.0d;
	public static final double SCHOOL_POWER_WEIGHT = 0.75d;

	private MagicMath() {
	}

	public static int maxMana(final int maximum) {
		// Floors at 1, so a zero or negative maximum still gives a positive cap.
		return Math.max(1, maximum);
	}

	/** 栏位数量限制在 1..64。 */
	public static int slotCount(final int count) {
		return Math.max(1, Math.min(MAX_SLOT_COUNT, count));
	}

	/** 触发间隔（tick）限制在 1..200。 */
	public static int keepInterval(final int interval) {
		return Math.max(1, Math.min(MAX_KEEP_TRIGGER_INTERVAL, interval));
	}

	/** 射程限制在 0..128 格；NaN 视为 0。 */
	public static double targetRange(final double range) {
		if (Double.isNaN(range)) {
			return 0d;
		}
		return Math.max(0d, Math.min(MAX_TARGET_RANGE, range));
	}

	public static float ratio(final float value) {
		// NaN is mapped to 0 first, because Math.min and Math.max would pass NaN through.
		return Float.isNaN(value) ? 0f : Math.max(0f, Math.min(1f, value));
	}

	public static float chargeRatio(final int heldTicks, final int requiredTicks) {
		// A requirement of 0 or less counts as fully charged. Holding 5 of 20 ticks gives 0.25,
		// and holding longer than required caps at 1.
		return requiredTicks <= 0 ? 1f : ratio((float) heldTicks / (float) requiredTicks);
	}

	/** 击杀基础收益为最大生命值的 100%。 */
	public static float baseKillMana(final float maxHealth) {
		return Math.max(0f, maxHealth * BASE_KILL_MANA_PER_HP);
	}

	/** 总体魔法威力与各系别威力平均值之和。 */
	public static double spellPower(final double generalPower, final double... schoolPowers) {
		double school = 0d;
		for (final double value : schoolPowers) {
			// Dividing each term keeps the running sum equal to the average. With no school values
			// the loop is skipped and only generalPower counts. Example: general 0.5 with schools
			// 1 and 3 gives 2.5.
			school += value / schoolPowers.length;
		}
		return Math.max(BASE_SPELL_POWER, generalPower + school);
	}

	public static double powerScale(final double spellPower) {
		// Negative power is ignored, so the scale is at least 1.
		return 1d + Math.max(0d, spellPower);
	}

	/** 威力乘区：系别威力按 75% 计入，总体威力完整计入。 */
	public static double powerMultiplier(final double general, final double averageSchool) {
		final double power = general + averageSchool * SCHOOL_POWER_WEIGHT;
		// Example: general 1 and school average 2 give power 2.5 and a multiplier of 6.25 / 2 + 1
		// = 4.125.
		return power * power / 2d + 1d;
	}

	/** 冷却减免比例限制在 0..0.5。 */
	public static int reducedCooldown(final int baseCooldown, final double cooldownReduction) {
		final double reduction = Math.max(0d, Math.min(MAX_COOLDOWN_REDUCTION, cooldownReduction));
		if (reduction <= 0d) {
			return baseCooldown;
		}
		// Example: base 100 with 0.8 requested is clamped to 0.5 and gives 50; the result is
		// rounded to the nearest tick.
		return Math.max(0, (int) Math.round(baseCooldown * (1d - reduction)));
	}

	/** 每级魔咒减少 5% 消耗，最多计 5 级，结果向上取整。 */
	public static int discountedCost(final int baseCost, final int enchantmentTier) {
		// Example: base 37 at tier 3 gives 37 × 0.85 = 31.45, rounded up to 32. Tiers above 5
		// count as 5.
		return Math.max(0, (int) Math.ceil(baseCost * (1d
				- 0.05d * Math.min(5, enchantmentTier))));
	}
}
