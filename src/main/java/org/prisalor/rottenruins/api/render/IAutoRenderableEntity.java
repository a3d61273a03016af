/*
 * Contract for entities drawn by the automatic GeckoLib renderer, which supplies model, texture
 * and animation locations.
 */
package org.prisalor.rottenruins.api.render;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * 自动渲染器要求实现的方法，若无需自动生成可无需实现。
 */
public interface IAutoRenderableEntity extends IGeoResources, GeoEntity {

	/**
	 * @return 此实体纹理是否使用透明色（默认 false）
	 */
	default boolean translucentTexture() {
		return false;
	}

}
