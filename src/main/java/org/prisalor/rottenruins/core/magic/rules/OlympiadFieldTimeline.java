/*
 * Maps a field's age in ticks to its damage window, pulse timing and visual fade across a 78-tick
 * life: 8 opening, 60 active and 10 closing.
 */
package org.prisalor.rottenruins.core.magic.rules;

/** 奥林匹亚力场的时间律。 */
public final class OlympiadFieldTimeline {
	public static final int OPEN_TICKS = 8;
	public static final int ACTIVE_TICKS = 60;
	public static final int CLOSE_TICKS = 10;
	public static final int TOTAL_TICKS = OPEN_TICKS + ACTIVE_TICKS + CLOSE_TICKS;
	public static final int PULSE_TICKS = 5;

	private OlympiadFieldTimeline() {
	}

	/** 开场 8 刻只做展开；关闭 10 刻不再造成新的伤害。 */
	public static boolean dealsDamage(final int age) {
		return age >= OPEN_TICKS && age < OPEN_TICKS + ACTIVE_TICKS;
	}

	public static boolean isPulse(final int age) {
		// Pulses fall at ages 8, 13 and so on up to 63, twelve in all.
		return dealsDamage(age) && (age - OPEN_TICKS) % PULSE_TICKS == 0;
	}

	/** 返回 0..1 的脉冲相位；不在伤害阶段时返回 -1。 */
	public static float pulsePhase(final float age) {
		if (age < OPEN_TICKS || age >= OPEN_TICKS + ACTIVE_TICKS) {
			return -1f;
		}
		// Example: age 10.5 gives 2.5 / 5 = 0.5.
		return ((age - OPEN_TICKS) % PULSE_TICKS) / (float) PULSE_TICKS;
	}

	public static float openness(final float age) {
		// Ramps up over the first 8 ticks and down over the last 10, and equals 1 between them.
		return smooth(age / OPEN_TICKS) * smooth((TOTAL_TICKS - age) / (float) CLOSE_TICKS);
	}

	public static float opacity(final float age) {
		// Stays 1 until the last 3 ticks, then fades to 0 at age 78.
		return smooth((TOTAL_TICKS - age) / 3f);
	}

	private static float smooth(final float value) {
		final float t = Math.max(0f, Math.min(1f, value));
		// Smoothstep on the clamped input, which keeps 0, 0.5 and 1 fixed.
		return t * t * (3f - 2f * t);
	}
}
