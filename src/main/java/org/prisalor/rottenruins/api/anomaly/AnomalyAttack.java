/*
 * Checks its values on construction, so every instance has a type, an amount of at least one and
 * an interval of zero or more ticks.
 */
package org.prisalor.rottenruins.api.anomaly;

import java.util.Objects;

/** 一次异常攻击：类型、数量（须为正）与间隔 tick（不可为负）。 */
public record AnomalyAttack(AnomalyType type, int amount, int intervalTicks) {
    public AnomalyAttack {
        Objects.requireNonNull(type, "type");
        if (amount <= 0 || intervalTicks < 0) {
            throw new IllegalArgumentException("Invalid anomaly attack");
        }
    }
}
