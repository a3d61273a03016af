/*
 * Two-valued spell activation flag, with a predicate for each value.
 */
package org.prisalor.rottenruins.core.magic.model;

/** 法术激活方式。 */
public enum SpellKind {
	ACTIVE, PASSIVE;

	public boolean isActive() {
		return this == ACTIVE;
	}

	public boolean isPassive() {
		return this == PASSIVE;
	}
}
