/*
 * Tracks one caster's phase (idle, charging or channeling), its input source, and the tick
 * counters that time charge release, upkeep billing and pulses. beginCharging and beginChanneling
 * first call reset, so a new cast never inherits counters from an earlier one. While channeling,
 * tickBilling and tickPulse are each meant to be called once per tick. In any other phase both
 * return false and leave their counters alone. evaluateCharge is static and reads no state.
 */
package org.prisalor.rottenruins.core.magic.casting;

import java.util.Objects;

import org.prisalor.rottenruins.core.magic.rules.MagicMath;

/** 施法状态机与时间预算。 */
public final class CastingState {
	/** 固定 20 TPS 下，按“1 秒/点”结算持续施法消耗。 */
	private static final int KEEP_BILLING_INTERVAL = 20;

	public enum Phase {
		IDLE, CHARGING, CHANNELING
	}

	public enum Source {
		RIGHT_CLICK, WHEEL
	}

	/** 蓄力释放判定结果。 */
	public record ChargeDecision(int heldTicks, float ratio, boolean allowed) {
	}

	private Phase phase = Phase.IDLE;
	private Source source = Source.RIGHT_CLICK;
	private int heldTicks;
	/**
	 * Counts channeling calls since the last upkeep charge and returns to 0 when a charge is due.
	 */
	private int billingTicks;
	private int pulseTicks;
	/**
	 * Makes the first tickPulse after a begin fire at once, whatever the interval.
	 */
	private boolean firstPulse = true;

	public Phase phase() {
		return phase;
	}

	public Source source() {
		return source;
	}

	public int heldTicks() {
		return heldTicks;
	}

	public boolean isIdle() {
		return phase == Phase.IDLE;
	}

	public boolean isCharging() {
		return phase == Phase.CHARGING;
	}

	public boolean isChanneling() {
		return phase == Phase.CHANNELING;
	}

	public void beginCharging(final Source source) {
		this.begin(Phase.CHARGING, source);
	}

	public void beginChanneling(final Source source) {
		this.begin(Phase.CHANNELING, source);
	}

	private void begin(final Phase phase, final Source source) {
		this.reset();
		this.phase = phase;
		this.source = Objects.requireNonNull(source);
	}

	public void updateHeldTicks(final int ticks) {
		this.heldTicks = Math.max(0, ticks);
	}

	public int nextWheelTick() {
		// Saturates at Integer.MAX_VALUE instead of wrapping to a negative value.
		return this.heldTicks == Integer.MAX_VALUE ? this.heldTicks : this.heldTicks + 1;
	}

	/** 每个游戏刻只能结算一次持续消耗；达到 20 刻时返回 true。 */
	public boolean tickBilling() {
		if (!this.isChanneling()) {
			return false;
		}
		if (++this.billingTicks < KEEP_BILLING_INTERVAL) {
			return false;
		}
		this.billingTicks = 0;
		return true;
	}

	/** 脉冲技能在进入持续状态后立即触发一次，随后按固定 tick 间隔触发。 */
	public boolean tickPulse(final int interval) {
		if (!this.isChanneling()) {
			return false;
		}
		// Intervals of 1 or less, including 0 and negatives, fire on every call.
		if (interval <= 1) {
			this.pulseTicks = 0;
			this.firstPulse = false;
			return true;
		}
		if (this.firstPulse) {
			this.firstPulse = false;
			this.pulseTicks = 0;
			return true;
		}
		// Example: with interval 5 the first call fires, calls 2 to 5 raise the counter to 4, and
		// call 6 fires again, then call 11.
		if (++this.pulseTicks >= interval) {
			this.pulseTicks = 0;
			return true;
		}
		return false;
	}

	/** 允许释放事件稍晚到达；结果不超过所需刻数。 */
	public int wheelReleaseTicks(final int requiredTicks, final int toleranceTicks) {
		if (requiredTicks <= 0) {
			return this.heldTicks;
		}
		// The sum is widened to long so a large tolerance cannot overflow. Example: held 18,
		// tolerance 4 and required 20 give 20.
		return (int) Math.min(requiredTicks, (long) this.heldTicks + Math.max(0, toleranceTicks));
	}

	/** CHARGE/KEEP 复用同一套门槛逻辑；0 倍率不允许释放。 */
	public static ChargeDecision evaluateCharge(final int heldTicks, final int requiredTicks,
			final float minimumRatio) {
		final float ratio = MagicMath.chargeRatio(heldTicks, requiredTicks);
		// The ratio > 0 check stops a zero charge from passing when minimumRatio is 0.
		return new ChargeDecision(heldTicks, ratio, ratio > 0f && ratio >= minimumRatio);
	}

	public void reset() {
		this.phase = Phase.IDLE;
		this.source = Source.RIGHT_CLICK;
		this.pulseTicks = 0;
		this.billingTicks = 0;
		this.heldTicks = 0;
		this.firstPulse = true;
	}
}
