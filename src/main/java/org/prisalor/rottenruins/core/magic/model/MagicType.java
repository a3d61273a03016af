/*
 * Lists the spell schools, each with a packed RGB display color, and builds a lowercase
 * translation key for each.
 */
package org.prisalor.rottenruins.core.magic.model;

import java.util.Locale;

/** 法术系别及其展示颜色。 */
public enum MagicType {
	WATER(0x4CB8E8), FIRE(0xFF6B3D), DEATH(0x9C5BD1), NATURE(0x86D45C),
	LIGHT(0xFFD75E), VOID(0x5A4FCF), MYSTERIOUS(0xE07BFF);

	private final int rgb;

	MagicType(final int rgb) {
		this.rgb = rgb;
	}

	public int rgb() {
		return this.rgb;
	}

	public String translationKey(final String namespace) {
		// Locale.ROOT keeps the lowercase key the same under any default locale.
		return "magic_type." + namespace + "." + this.name().toLowerCase(Locale.ROOT);
	}
}
