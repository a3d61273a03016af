package org.prisalor.rottenruins.overworld.registry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.prisalor.rottenruins.api.render.IAutoRenderableEntity;
import org.prisalor.rottenruins.client.entity.IGeoLayerProvider;
import org.prisalor.rottenruins.client.entity.model.GeoBaseModel;

import software.bernie.geckolib.core.animation.AnimationState;

/**
 * 按实体类型登记的客户端渲染扩展：自定义骨骼行为与额外渲染层。
 * <p>
 * 只有客户端初始化会往这里登记；字段与方法签名里的客户端类型在服务器上不会被加载。
 */
public final class ClientRenderRegistry {
    private static final Map<EntityType<?>, ModelBehavior> BEHAVIORS = new ConcurrentHashMap<>();
    private static final Map<EntityType<?>, List<IGeoLayerProvider>> LAYERS = new ConcurrentHashMap<>();

    private ClientRenderRegistry() {
    }

    /** 在默认动画之后调整骨骼。 */
    public interface ModelBehavior {
        <T extends LivingEntity & IAutoRenderableEntity> void onModelCustomAnimations(
                GeoBaseModel<T> model, T entity, long instanceId, AnimationState<T> state);
    }

    public static void registerModelBehavior(EntityType<?> type, ModelBehavior behavior) {
        BEHAVIORS.put(type, behavior);
    }

    /** 未登记时为 null。 */
    @Nullable
    public static ModelBehavior getModelBehavior(EntityType<?> type) {
        return type == null ? null : BEHAVIORS.get(type);
    }

    /** 为实体类型追加一层，按登记顺序绘制。 */
    public static void registerLayer(EntityType<?> type, IGeoLayerProvider layer) {
        LAYERS.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(layer);
    }

    public static List<IGeoLayerProvider> layersFor(EntityType<?> type) {
        List<IGeoLayerProvider> list = type == null ? null : LAYERS.get(type);
        return list == null ? List.of() : list;
    }
}
