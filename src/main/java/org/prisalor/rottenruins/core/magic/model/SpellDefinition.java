/*
 * Describes one spell and is created only through Builder. The builder collects raw values, and
 * the constructor normalizes them once. Negative cost, cooldown and damage become 0, and the
 * minimum charge ratio is clamped to 0..1. Fields that belong to another using type are forced to
 * neutral values, so each getter can be read without checking the mode again.
 */
package org.prisalor.rottenruins.core.magic.model;

import java.util.Objects;

import org.prisalor.rottenruins.core.magic.rules.MagicMath;

/** 静态法术描述。 */
public final class SpellDefinition {
	public static final float DEFAULT_MIN_CHARGE_RATIO = 0.25f;
	public static final int DEFAULT_KEEP_TRIGGER_INTERVAL = 1;

	private final MagicTypes magicTypes;
	private final UsingType usingType;
	private final SpellKind kind;
	private final int manaCost;
	private final int cooldownTicks;
	private final int chargeTicks;
	private final int keepCostPerSecond;
	private final int keepTriggerInterval;
	private final float damage;
	private final float minChargeRatio;

	private SpellDefinition(final Builder builder) {
		this.magicTypes = builder.magicTypes;
		this.usingType = builder.usingType;
		this.kind = builder.kind;
		this.manaCost = Math.max(0, builder.manaCost);
		this.cooldownTicks = Math.max(0, builder.cooldownTicks);
		// Charge time applies only to CHARGE spells; every other mode stores 0.
		this.chargeTicks = builder.usingType == UsingType.CHARGE ? Math.max(0,
				builder.chargeTicks) : 0;
		// Upkeep cost and trigger interval apply only to KEEP spells; other modes get 0 and 1. The
		// interval never drops below 1.
		this.keepCostPerSecond = builder.usingType == UsingType.KEEP ? Math.max(0,
				builder.keepCostPerSecond) : 0;
		this.keepTriggerInterval = builder.usingType == UsingType.KEEP ? Math.max(1,
				builder.keepTriggerInterval) : 1;
		this.damage = Math.max(0f, builder.damage);
		// NaN becomes 0 and out-of-range values are clamped, so 1.5 becomes 1.
		this.minChargeRatio = MagicMath.ratio(builder.minChargeRatio);
	}

	public static Builder builder(final UsingType usingType, final MagicType... magicTypes) {
		// The varargs become a MagicTypes here, so an empty list throws IllegalArgumentException
		// before any builder exists.
		return new Builder(usingType, MagicTypes.of(magicTypes));
	}

	public static Builder builder(final UsingType usingType, final MagicTypes magicTypes) {
		return new Builder(usingType, magicTypes);
	}

	public MagicTypes magicTypes() {
		return this.magicTypes;
	}

	public UsingType usingType() {
		return this.usingType;
	}

	public SpellKind kind() {
		return this.kind;
	}

	public int manaCost() {
		return this.manaCost;
	}

	public int cooldownTicks() {
		return this.cooldownTicks;
	}

	public int chargeTicks() {
		return this.chargeTicks;
	}

	public int keepCostPerSecond() {
		return this.keepCostPerSecond;
	}

	public int keepTriggerInterval() {
		return this.keepTriggerInterval;
	}

	public float damage() {
		return this.damage;
	}

	public float minChargeRatio() {
		return this.minChargeRatio;
	}

	public static final class Builder {
		private final MagicTypes magicTypes;
		private final UsingType usingType;
		/**
		 * Defaults are ACTIVE kind, keep interval 1 and minimum charge ratio 0.25; the other
		 * numeric fields start at 0.
		 */
		private SpellKind kind = SpellKind.ACTIVE;
		private int manaCost;
		private int cooldownTicks;
		private int chargeTicks;
		private int keepCostPerSecond;
		private int keepTriggerInterval = DEFAULT_KEEP_TRIGGER_INTERVAL;
		private float damage;
		private float minChargeRatio = DEFAULT_MIN_CHARGE_RATIO;

		private Builder(final UsingType usingType, final MagicTypes magicTypes) {
			this.usingType = Objects.requireNonNull(usingType, "usingType");
			this.magicTypes = Objects.requireNonNull(magicTypes, "magicTypes");
		}

		public Builder kind(final SpellKind value) {
			this.kind = Objects.requireNonNull(value, "kind");
			return this;
		}

		/**
		 * Setters store values unchecked. Clamping happens only when build runs the constructor,
		 * and values that do not fit the using type are dropped there.
		 */
		public Builder manaCost(final int value) {
			this.manaCost = value;
			return this;
		}

		public Builder cooldownTicks(final int value) {
			this.cooldownTicks = value;
			return this;
		}

		public Builder chargeTicks(final int value) {
			this.chargeTicks = value;
			return this;
		}

		public Builder keepCostPerSecond(final int value) {
			this.keepCostPerSecond = value;
			return this;
		}

		public Builder keepTriggerInterval(final int value) {
			this.keepTriggerInterval = value;
			return this;
		}

		public Builder damage(final float value) {
			this.damage = value;
			return this;
		}

		public Builder minChargeRatio(final float value) {
			this.minChargeRatio = value;
			return this;
		}

		/**
		 * Each call creates a new definition, so one builder can produce several spells that
		 * differ only by the setter calls made in between.
		 */
		public SpellDefinition build() {
			return new SpellDefinition(this);
		}
	}
}
