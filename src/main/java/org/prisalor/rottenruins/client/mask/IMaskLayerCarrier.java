package org.prisalor.rottenruins.client.mask;

import java.util.List;

import org.prisalor.rottenruins.api.mask.MaskLayerSpec;

/**
 * 面具层数据载体。
 *
 * <p>实现此接口的类提供一份有序的 {@link MaskLayerSpec} 列表。
 */
public interface IMaskLayerCarrier {

    /**
     * 供渲染使用的有序面具层列表。
     */
    List<MaskLayerSpec> maskLayers();
}
