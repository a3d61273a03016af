/*
 * Client-side tables keyed by entity type hold per-type model behaviors and ordered lists of extra
 * render layers for other client code to look up. The class also registers a renderer for every
 * entity type in the rotten_ruins namespace. registerRenderers first gives a fixed list of types
 * their own renderers and records each one in a set. It then walks the whole Forge entity registry
 * and assigns GeoBaseRender or NoopRenderer to each type of this namespace that is still missing
 * one.
 */
package org.prisalor.rottenruins.overworld.registry;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.rottenruins.api.render.IAutoRenderableEntity;
import org.prisalor.rottenruins.client.entity.IGeoLayerProvider;
import org.prisalor.rottenruins.client.entity.model.GeoBaseModel;
import org.prisalor.rottenruins.client.entity.render.BoomerangRenderer;
import org.prisalor.rottenruins.client.entity.layer.CorruptionPlayerLayer;
import org.prisalor.rottenruins.client.entity.render.CorruptionPlayerRenderer;
import org.prisalor.rottenruins.client.entity.render.GeoBaseRender;
import org.prisalor.rottenruins.client.entity.render.GeoProjectileRenderer;
import org.prisalor.rottenruins.client.entity.render.SkillProjectileRenderer;
import org.prisalor.rottenruins.client.entity.render.impl.CrimsonVowChargeRenderer;
import org.prisalor.rottenruins.client.entity.render.impl.CrimsonVowFieldRenderer;
import org.prisalor.rottenruins.client.entity.render.impl.MeteorEventRenderer;
import org.prisalor.rottenruins.client.entity.render.impl.OlympiadCubeRenderer;
import org.prisalor.rottenruins.client.entity.render.impl.ShieldRenderer;
import org.prisalor.rottenruins.client.entity.render.impl.ShockwaveRenderer;
import org.prisalor.rottenruins.client.entity.render.impl.SpearOfJudgmentRenderer;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;

import software.bernie.geckolib.core.animation.AnimationState;

/**
 * 按实体类型登记的客户端渲染扩展：自定义骨骼行为与额外渲染层。
 * <p>
 * 只有客户端初始化会往这里登记；字段与方法签名里的客户端类型在服务器上不会被加载。
 */
public final class ClientRenderRegistry {
    /**
     * Holds one behavior per type, so registering again for the same type replaces the earlier
     * behavior.
     */
    private static final Map<EntityType<?>, ModelBehavior> BEHAVIORS = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lists let a layer list be iterated while another registration appends to it,
     * without a ConcurrentModificationException. Each iteration sees the list as it was when the
     * iteration began.
     */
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
        // The null check matters because ConcurrentHashMap.get throws on a null key.
        return type == null ? null : BEHAVIORS.get(type);
    }

    /** 为实体类型追加一层，按登记顺序绘制。 */
    public static void registerLayer(EntityType<?> type, IGeoLayerProvider layer) {
        // computeIfAbsent creates the list only for the first layer of a type, and later calls
        // append to that same list.
        LAYERS.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(layer);
    }

    public static List<IGeoLayerProvider> layersFor(EntityType<?> type) {
        List<IGeoLayerProvider> list = type == null ? null : LAYERS.get(type);
        // With no layers or a null type, an immutable empty list comes back. Callers may iterate
        // it without a null check but must not add to it.
        return list == null ? List.of() : list;
    }

    /**
     * 为模组的每个实体类型登记渲染器：有专用渲染器的先登记；其余生物（非 MISC 分类，均为 AbstractRottenEntity）
     * 用 {@link GeoBaseRender} 自动渲染，其余 MISC 实体（技能区域、标记等）不绘制。
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Types given a dedicated renderer go into done so the registry loop below skips them, so
        // every special call must come before that loop.
        Set<EntityType<?>> done = new HashSet<>();
        // 专用渲染器
        special(event, done, EntityTypeRegistry.BOOMERANG.get(), BoomerangRenderer::new);
        special(event, done, EntityTypeRegistry.SPEAR_OF_JUDGMENT.get(), SpearOfJudgmentRenderer::new);
        special(event, done, EntityTypeRegistry.OLYMPIAD_CUBE.get(), OlympiadCubeRenderer::new);
        special(event, done, EntityTypeRegistry.CRIMSON_VOW_CHARGE.get(), CrimsonVowChargeRenderer::new);
        special(event, done, EntityTypeRegistry.CRIMSON_VOW_FIELD.get(), CrimsonVowFieldRenderer::new);
        special(event, done, EntityTypeRegistry.METEOR_EVENT.get(), MeteorEventRenderer::new);
        special(event, done, EntityTypeRegistry.SHOCKWAVE.get(), ShockwaveRenderer::new);
        // 腐化：玩家外形（附覆盖层）、GeckoLib 投射物、技能投射物与护盾
        special(event, done, CorruptionEntityTypes.CORRUPTION_PLAYER.get(), CorruptionPlayerRenderer::new);
        // registerLayer appends, so calling registerRenderers a second time would leave two
        // CorruptionPlayerLayer entries for this type.
        registerLayer(CorruptionEntityTypes.CORRUPTION_PLAYER.get(), new CorruptionPlayerLayer());
        special(event, done, CorruptionEntityTypes.BONE_SPIKE.get(), GeoProjectileRenderer::new);
        special(event, done, CorruptionEntityTypes.ACID_BALL.get(), GeoProjectileRenderer::new);
        special(event, done, CorruptionEntityTypes.POISON_ARROW.get(), GeoProjectileRenderer::new);
        // The raw EntityType casts, covered by the method's unchecked and rawtypes suppression,
        // let the compiler pair these three types with SkillProjectileRenderer::new.
        special(event, done, (EntityType) CorruptionEntityTypes.CORRUPTION_DART.get(), SkillProjectileRenderer::new);
        special(event, done, (EntityType) CorruptionEntityTypes.CORRUPTION_POOL.get(), SkillProjectileRenderer::new);
        special(event, done, (EntityType) CorruptionEntityTypes.CUBOID.get(), SkillProjectileRenderer::new);
        special(event, done, CorruptionEntityTypes.SHIELD.get(), ShieldRenderer::new);
        // 火球法术与原版小火球一样画成面向镜头的物品
        special(event, done, EntityTypeRegistry.FIRE_BALL.get(), ctx -> new ThrownItemRenderer<>(ctx, 0.75F, true));
        // Walks every registered entity type, other mods' types included, and keeps only those
        // whose id is in this mod's namespace and that have no renderer yet.
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (id == null || !"rotten_ruins".equals(id.m_135827_()) || done.contains(type)) continue;
            // Non-MISC types are cast to AbstractRottenEntity, which relies on every such type
            // being built through registerMob or an equivalent builder. For example, PURSUER is
            // MONSTER and has no dedicated renderer, so it gets GeoBaseRender here.
            if (type.m_20674_() != MobCategory.MISC) {
                event.registerEntityRenderer((EntityType<AbstractRottenEntity>) type, GeoBaseRender::new);
            } else {
                // MISC types without a dedicated renderer, such as METEORITE, get a renderer that
                // draws nothing, so every type in the namespace still has one registered.
                event.registerEntityRenderer((EntityType) type, NoopRenderer::new);
            }
        }
    }

    /**
     * The shared type parameter T ties each provider to its entity type at compile time. Adding
     * the type to done is what stops the loop from registering it again.
     */
    private static <T extends Entity> void special(EntityRenderersEvent.RegisterRenderers event, Set<EntityType<?>> done,
                                                   EntityType<T> type, EntityRendererProvider<T> provider) {
        event.registerEntityRenderer(type, provider);
        done.add(type);
    }
}
