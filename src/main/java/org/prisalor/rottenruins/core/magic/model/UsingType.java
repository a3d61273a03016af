/*
 * Using modes: SpellDefinition keeps charge fields only for CHARGE and upkeep fields only for
 * KEEP.
 */
package org.prisalor.rottenruins.core.magic.model;

/** 法术的使用模式。 */
public enum UsingType {
	IMMEDIATELY, CHARGE, KEEP
}
