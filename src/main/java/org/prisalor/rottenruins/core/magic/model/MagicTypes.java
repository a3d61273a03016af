/*
 * Holds an immutable, non-empty list of a spell's schools with duplicates removed. The first
 * listed school is the primary one, and equality depends on order.
 */
package org.prisalor.rottenruins.core.magic.model;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * 法术的一项或多项系别。至少保留一个值，去重并保持声明顺序。
 */
public final class MagicTypes {
	private final List<MagicType> values;

	private MagicTypes(final MagicType[] values) {
		if (values.length == 0) {
			throw new IllegalArgumentException("A spell needs at least one magic type");
		}
		// Rejects any null element before the set is built.
		Arrays.stream(values).forEach(Objects::requireNonNull);
		// LinkedHashSet drops repeats but keeps first-seen order, so of(FIRE, WATER, FIRE) stores
		// [FIRE, WATER]. List.copyOf then makes the list unmodifiable.
		this.values = List.copyOf(new LinkedHashSet<>(Arrays.asList(values)));
	}

	public static MagicTypes of(final MagicType... values) {
		return new MagicTypes(values);
	}

	public List<MagicType> values() {
		return this.values;
	}

	public MagicType primary() {
		return this.values.get(0);
	}

	public boolean contains(final MagicType type) {
		return this.values.contains(type);
	}

	public boolean anyMatch(final Predicate<MagicType> predicate) {
		return this.values.stream().anyMatch(predicate);
	}

	@Override
	public boolean equals(final Object other) {
		// Order matters: [FIRE, WATER] does not equal [WATER, FIRE].
		return other instanceof MagicTypes types && this.values.equals(types.values);
	}

	@Override
	public int hashCode() {
		return this.values.hashCode();
	}

	@Override
	public String toString() {
		return this.values.toString();
	}
}
