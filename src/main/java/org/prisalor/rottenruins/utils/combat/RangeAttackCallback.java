package org.prisalor.rottenruins.utils.combat;

import java.util.Objects;
import java.util.function.BiConsumer;

import net.minecraft.world.entity.LivingEntity;

/**
 * 攻击命中回调接口，用于实现命中前后效果、是否继续判定与动态伤害修正
 */
public interface RangeAttackCallback {

	/**
	 * 默认实现：不修改伤害，不做附加效果
	 */
	RangeAttackCallback DEFAULT = new RangeAttackCallback() {};

	/**
	 * 在对目标实体执行实际伤害前调用
	 *
	 * @return true 继续伤害目标；false 不伤害目标
	 */
	default boolean beforeHit(RangeAttackUtils.Options options, LivingEntity target) {

		// Returning true by default means every target is damaged unless an implementation vetoes
		// it.
		return true;

	}

	/**
	 * 在对目标实体执行实际伤害前调用，可用于根据实体属性修改伤害值
	 *
	 * @param options 范围攻击的配置选项
	 * @param target  被攻击的实体
	 * @param damage  原始伤害值
	 * @return 修改后的伤害值
	 */
	default float modifyDamage(RangeAttackUtils.Options options, LivingEntity target, float damage) {

		// Returning the damage unchanged keeps DEFAULT neutral; overrides should derive their
		// value from this argument.
		return damage;

	}

	/**
	 * 在对目标实体执行实际伤害后调用
	 *
	 * @param options     范围攻击的配置选项
	 * @param target      被攻击的实体
	 * @param hurtSuccess 是否成功伤害到实体
	 */
	default void afterHit(RangeAttackUtils.Options options, LivingEntity target, boolean hurtSuccess) {

		// Default does nothing

	}

	/**
	 * 从简单回调创建实例
	 *
	 * @param action 在对目标实体执行实际伤害后调用
	 * @return 包含给定动作的RangeAttackCallback实例
	 * @throws NullPointerException 如果给定的动作为null
	 */
	static RangeAttackCallback ofAfterHit(BiConsumer<LivingEntity, Boolean> action) {

		// Check if action is not null
		Objects.requireNonNull(action, "action");

		// Create a new instance of RangeAttackCallback that overrides afterHit method
		return new RangeAttackCallback() {

			// Only afterHit is overridden, so beforeHit and modifyDamage keep their defaults:
			// every hit proceeds at unmodified damage.
			@Override
			public void afterHit(RangeAttackUtils.Options options, LivingEntity target, boolean hurtSuccess) {

				// Call the given action
				action.accept(target, hurtSuccess);

			}

		};

	}

	/**
	 * 从简单回调创建实例
	 *
	 * @param action 在对目标实体执行实际伤害后调用
	 * @return 包含给定动作的RangeAttackCallback实例
	 * @throws NullPointerException 如果给定的动作为null
	 */
	static RangeAttackCallback ofAfterHit(TriConsumer action) {

		// Check if action is not null
		Objects.requireNonNull(action, "action");

		// Create a new instance of RangeAttackCallback that overrides afterHit method
		return new RangeAttackCallback() {

			// Unlike the BiConsumer variant, this one also passes options, so the action can read
			// the attack's configuration.
			@Override
			public void afterHit(RangeAttackUtils.Options options, LivingEntity target, boolean hurtSuccess) {

				// Call the given action
				action.accept(options, target, hurtSuccess);

			}

		};

	}

	/**
	 * java.util.function has no three-argument consumer, hence this local interface with a
	 * primitive boolean.
	 */
	@FunctionalInterface
	interface TriConsumer { void accept(RangeAttackUtils.Options options, LivingEntity target, boolean hurtSuccess); }

}
