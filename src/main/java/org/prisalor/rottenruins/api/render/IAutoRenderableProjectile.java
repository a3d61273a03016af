package org.prisalor.rottenruins.api.render;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * 自动渲染器要求实现的方法，若无需自动生成可无需实现。
 */
public interface IAutoRenderableProjectile extends IGeoResources, GeoEntity {

}
