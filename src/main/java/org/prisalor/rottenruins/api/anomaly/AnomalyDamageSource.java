package org.prisalor.rottenruins.api.anomaly;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;

/**
 * Source used for direct anomaly gameplay damage.
 *
 * <p>Copies type, entities and position from the wrapped source and additionally carries the
 * attacker's UUID and the anomaly attack spec.</p>
 */
public final class AnomalyDamageSource extends DamageSource {
    private final UUID attacker;
    private final AnomalyAttack attack;

    public AnomalyDamageSource(DamageSource source, UUID attacker, AnomalyAttack attack) {
        // Copies the wrapped source's type, entities and position. The attacker UUID and attack
        // spec are kept only in this subclass.
        super(source.m_269150_(), source.m_7640_(), source.m_7639_(), source.m_269181_());

        // Both extras are required; a null throws NullPointerException at construction.
        this.attacker = Objects.requireNonNull(attacker, "attacker");
        this.attack = Objects.requireNonNull(attack, "attack");
    }

    public UUID attacker() {
        return attacker;
    }

    public AnomalyAttack attack() {
        return attack;
    }
}
