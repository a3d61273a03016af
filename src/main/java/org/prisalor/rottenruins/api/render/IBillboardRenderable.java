package org.prisalor.rottenruins.api.render;

/**
 * 标记接口：此实体以 billboard 方式渲染。
 */
public interface IBillboardRenderable{
}
