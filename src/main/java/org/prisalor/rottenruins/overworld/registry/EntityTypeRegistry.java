/*
 * Declares the mod's entity types as static RegistryObject fields on one DeferredRegister for the
 * rotten_ruins namespace, using three builders. registerMob makes MONSTER mobs whose attributes go
 * through HallEntityManager, registerProjectile makes MISC types with a 4-chunk tracking range,
 * and registerNoopEntity makes plain MISC types. The builder lambdas run only when the register
 * fires, so calling get() on a field before then throws. The category set here decides drawing in
 * ClientRenderRegistry: MONSTER types without a dedicated renderer get GeoBaseRender, and MISC
 * types without one get NoopRenderer.
 */
package org.prisalor.rottenruins.overworld.registry;

import org.prisalor.rottenruins.overworld.registry.entities.population.magic.FireBallEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.magic.OlympiadCubeEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.magic.SpearOfJudgmentEntity;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.base.HallEntityManager;
import org.prisalor.rottenruins.overworld.registry.entities.population.death.DeathHunterEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.apostle.CollapsarEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.apostle.HearthstoneEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.defensive.WindingColumnEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected.BonecrusherEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected.HeavyBombEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected.InfEndermanEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected.InfPlayerEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected.InfSkeletonEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.BlackHoleEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.CollapseEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.CrimsonVowChargeEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.CrimsonVowFieldEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.HeavyBombTntEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.InfSkeletonArrowEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.MeteoriteEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.ShockwaveEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.SwordAuraEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.MeteorEventEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.VerdictBeamEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.VerdictFieldEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.VerdictSwordDropEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated.AbnormalSquidEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated.MonolithEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated.PursuerEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated.ScoutEntity;
import org.prisalor.rottenruins.overworld.registry.entities.projectile.BoomerangEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ecological.RampartEntity;
import org.prisalor.rottenruins.utils.ModUtils;

/**
 * 大厅实体类型注册；registerProjectile / registerNoopEntity / defaultResources 也供
 * CorruptionEntityTypes 与各实体类使用。
 */
public class EntityTypeRegistry {
    /**
     * Must stay above the type fields. Types that CorruptionEntityTypes builds through the public
     * helpers below land in this register too.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "rotten_ruins");

    /** 注册怪物实体类型，并交由 HallEntityManager 登记其属性（与 CorruptionEntityTypes 相同）。 */
    private static <T extends AbstractRottenEntity> RegistryObject<EntityType<T>> registerMob(
            String name, float width, float height,
            EntityType.EntityFactory<T> factory,
            Supplier<AttributeSupplier.Builder> attributes) {
        // Built lazily when the registry fires; whatever registerAll returns is the stored type.
        return ENTITY_TYPES.register(name, () -> {
            // Every mob built here is MONSTER, which sends it to GeoBaseRender in
            // ClientRenderRegistry unless a dedicated renderer exists for it.
            EntityType<T> type = EntityType.Builder.<T>m_20704_(factory, MobCategory.MONSTER)
                    .m_20699_(width, height)
                    .m_20712_(name);
            // Only the attributes supplier is handed over, and no createAttributes method is
            // invoked in this builder.
            return HallEntityManager.registerAll(type, attributes);
        });
    }

    /**
     * A projectile type: MISC, tracked within 4 chunks like vanilla arrows. The factory usually
     * sets the projectile's model, texture and animation itself.
     */
    public static <T extends Entity> RegistryObject<EntityType<T>> registerProjectile(
            String name, float width, float height, EntityType.EntityFactory<T> factory) {
        // Because the category is MISC, ClientRenderRegistry draws one of these only if it has a
        // dedicated renderer. fire_ball, spear_of_judgment, olympiad_cube and boomerang have one;
        // hall_skeleton_arrow and heavy_bomb_tnt do not.
        return ENTITY_TYPES.register(name, () -> EntityType.Builder.<T>m_20704_(factory, MobCategory.MISC)
                .m_20699_(width, height)
                .m_20702_(4)
                .m_20712_(name));
    }

    /** A plain MISC type with no resources and no attributes (skill areas, markers, walls). */
    public static <T extends Entity> RegistryObject<EntityType<T>> registerNoopEntity(
            String name, float width, float height, EntityType.EntityFactory<T> factory) {
        // No tracking range is set, so the builder's default applies, and that missing call is the
        // only difference from registerProjectile.
        return ENTITY_TYPES.register(name, () -> EntityType.Builder.<T>m_20704_(factory, MobCategory.MISC)
                .m_20699_(width, height)
                .m_20712_(name));
    }

    /** 默认资源：geo/<name>.geo.json + animations/<name>.animation.json + textures/entity/<name>.png */
    public static <T extends AbstractRottenEntity> Consumer<T> defaultResources(String name) {
        // Each call returns a new consumer that fills the three fields only when applied to an
        // entity. For example, defaultResources("pursuer") points at geo/pursuer.geo.json,
        // textures/entity/pursuer.png and animations/pursuer.animation.json. In this class each
        // mob passes its own registry name, so the resource paths and the id line up.
        return e -> {
            e.model = ModUtils.modLoc("geo/" + name + ".geo.json");
            e.texture = ModUtils.modLoc("textures/entity/" + name + ".png");
            e.animation = ModUtils.modLoc("animations/" + name + ".animation.json");
        };
    }

    // ==================== 死亡族 ====================

    /** The hunter's box comes from its own SCALE-based WIDTH and HEIGHT. */
    public static final RegistryObject<EntityType<DeathHunterEntity>> DEATH_HUNTER = registerMob(
            "death_hunter", DeathHunterEntity.WIDTH, DeathHunterEntity.HEIGHT,
            (t, l) -> new DeathHunterEntity(t, l, DeathHunterEntity.resources()),
            DeathHunterEntity::createAttributes);

    // ==================== 大厅族 ====================

    public static final RegistryObject<EntityType<HearthstoneEntity>> HEARTHSTONE = registerMob(
            "hearthstone", 1.0F, 1.0F,
            (t, l) -> new HearthstoneEntity(t, l, HearthstoneEntity.resources()),
            HearthstoneEntity::createAttributes);

    /**
     * Winding column is a 1 by 3 MONSTER box with default resources; it has no dedicated renderer,
     * so GeoBaseRender draws it.
     */
    public static final RegistryObject<EntityType<WindingColumnEntity>> WINDING_COLUMN = registerMob(
            "winding_column", 1.0F, 3.0F,
            (t, l) -> new WindingColumnEntity(t, l, defaultResources("winding_column")),
            WindingColumnEntity::createAttributes);

    /** Vanilla squid size; it spawns in the MONSTER category of the hall ocean. */
    public static final RegistryObject<EntityType<AbnormalSquidEntity>> ABNORMAL_SQUID = registerMob(
            "abnormal_squid", 0.8F, 0.8F,
            (t, l) -> new AbnormalSquidEntity(t, l, defaultResources("abnormal_squid")),
            AbnormalSquidEntity::createAttributes);

    /**
     * Pursuer is 0.8 wide and 2 tall, uses default pursuer resources and is drawn by
     * GeoBaseRender.
     */
    public static final RegistryObject<EntityType<PursuerEntity>> PURSUER = registerMob(
            "pursuer", 0.8F, 2.0F,
            (t, l) -> new PursuerEntity(t, l, defaultResources("pursuer")),
            PursuerEntity::createAttributes);

    /**
     * Monolith is a 1.2 by 3 box whose resource paths follow the monolith name.
     */
    public static final RegistryObject<EntityType<MonolithEntity>> MONOLITH = registerMob(
            "monolith", 1.2F, 3.0F,
            (t, l) -> new MonolithEntity(t, l, defaultResources("monolith")),
            MonolithEntity::createAttributes);

    /**
     * Scout is a 0.6 by 1.95 box with default scout resources, drawn by GeoBaseRender.
     */
    public static final RegistryObject<EntityType<ScoutEntity>> SCOUT = registerMob(
            "scout", 0.6F, 1.95F,
            (t, l) -> new ScoutEntity(t, l, defaultResources("scout")),
            ScoutEntity::createAttributes);

    // 畸骸：溃烂体融合（50/30/20）或大厅死亡转化的产物
    public static final RegistryObject<EntityType<InfSkeletonEntity>> INF_SKELETON = registerMob(
            "hall_skeleton", 0.6F, 1.99F,
            (t, l) -> new InfSkeletonEntity(t, l, defaultResources("hall_skeleton")),
            InfSkeletonEntity::createAttributes);

    /**
     * Hall enderman is 0.6 by 2.9, and the string hall_enderman serves both as its registry id and
     * as its resource file name.
     */
    public static final RegistryObject<EntityType<InfEndermanEntity>> INF_ENDERMAN = registerMob(
            "hall_enderman", 0.6F, 2.9F,
            (t, l) -> new InfEndermanEntity(t, l, defaultResources("hall_enderman")),
            InfEndermanEntity::createAttributes);

    /**
     * The field is INF_PLAYER but the registry id and resource files use hall_player; the box is
     * 0.6 by 1.8.
     */
    public static final RegistryObject<EntityType<InfPlayerEntity>> INF_PLAYER = registerMob(
            "hall_player", 0.6F, 1.8F,
            (t, l) -> new InfPlayerEntity(t, l, defaultResources("hall_player")),
            InfPlayerEntity::createAttributes);

    // 溃烂纠察的进化目标
    public static final RegistryObject<EntityType<BonecrusherEntity>> BONECRUSHER = registerMob(
            "bonecrusher", 1.4F, 2.2F,
            (t, l) -> new BonecrusherEntity(t, l, defaultResources("bonecrusher")),
            BonecrusherEntity::createAttributes);

    /**
     * Heavy bomb is a 1.2 by 1.8 mob, and its TNT is the separate HEAVY_BOMB_TNT projectile type
     * below.
     */
    public static final RegistryObject<EntityType<HeavyBombEntity>> HEAVY_BOMB = registerMob(
            "heavy_bomb", 1.2F, 1.8F,
            (t, l) -> new HeavyBombEntity(t, l, defaultResources("heavy_bomb")),
            HeavyBombEntity::createAttributes);

    /**
     * Collapsar is a 1 by 2.5 mob with default collapsar resources, drawn by GeoBaseRender.
     */
    public static final RegistryObject<EntityType<CollapsarEntity>> COLLAPSAR = registerMob(
            "collapsar", 1.0F, 2.5F,
            (t, l) -> new CollapsarEntity(t, l, defaultResources("collapsar")),
            CollapsarEntity::createAttributes);

    // ==================== 技能 ====================

    public static final RegistryObject<EntityType<MeteoriteEntity>> METEORITE = registerNoopEntity(
            "meteorite", 1.0F, 1.0F, MeteoriteEntity::new);

    /**
     * Shockwave is a flat 1 by 0.2 MISC box that ClientRenderRegistry gives ShockwaveRenderer
     * rather than NoopRenderer.
     */
    public static final RegistryObject<EntityType<ShockwaveEntity>> SHOCKWAVE = registerNoopEntity(
            "shockwave", 1.0F, 0.2F, ShockwaveEntity::new);

    /**
     * Sword aura is MISC with no dedicated renderer, so the client registers NoopRenderer and
     * draws nothing for it.
     */
    public static final RegistryObject<EntityType<SwordAuraEntity>> SWORD_AURA = registerNoopEntity(
            "sword_aura", 1.0F, 1.0F, SwordAuraEntity::new);

    /**
     * Hall skeleton arrow is a 0.5 cube tracked within 4 chunks, and with no dedicated renderer it
     * gets NoopRenderer.
     */
    public static final RegistryObject<EntityType<InfSkeletonArrowEntity>> INF_SKELETON_ARROW = registerProjectile(
            "hall_skeleton_arrow", 0.5F, 0.5F, InfSkeletonArrowEntity::new);

    /**
     * Heavy bomb TNT is a 0.98 cube projectile, and NoopRenderer is what the client registers for
     * it.
     */
    public static final RegistryObject<EntityType<HeavyBombTntEntity>> HEAVY_BOMB_TNT = registerProjectile(
            "heavy_bomb_tnt", 0.98F, 0.98F, HeavyBombTntEntity::new);

    /**
     * Verdict beam is a tall 1 by 4 MISC box, left to NoopRenderer on the client.
     */
    public static final RegistryObject<EntityType<VerdictBeamEntity>> VERDICT_BEAM = registerNoopEntity(
            "verdict_beam", 1.0F, 4.0F, VerdictBeamEntity::new);

    /**
     * Verdict field is a flat 4 by 0.5 area, the same size as CRIMSON_VOW_FIELD, but unlike that
     * type it has no dedicated renderer.
     */
    public static final RegistryObject<EntityType<VerdictFieldEntity>> VERDICT_FIELD = registerNoopEntity(
            "verdict_field", 4.0F, 0.5F, VerdictFieldEntity::new);

    /**
     * Verdict sword drop is a narrow 0.5 by 2 MISC box, drawn by NoopRenderer.
     */
    public static final RegistryObject<EntityType<VerdictSwordDropEntity>> VERDICT_SWORD_DROP = registerNoopEntity(
            "verdict_sword_drop", 0.5F, 2.0F, VerdictSwordDropEntity::new);

    /**
     * Black hole is a 2 by 2 MISC box with no dedicated renderer.
     */
    public static final RegistryObject<EntityType<BlackHoleEntity>> BLACK_HOLE = registerNoopEntity(
            "black_hole", 2.0F, 2.0F, BlackHoleEntity::new);

    /**
     * Collapse is a wide, low 3 by 1 MISC box, also left to NoopRenderer.
     */
    public static final RegistryObject<EntityType<CollapseEntity>> COLLAPSE = registerNoopEntity(
            "collapse", 3.0F, 1.0F, CollapseEntity::new);

    // ==================== 法术与投射物 ====================

    public static final RegistryObject<EntityType<FireBallEntity>> FIRE_BALL = registerProjectile(
            "fire_ball", 0.5F, 0.5F, FireBallEntity::new);

    /**
     * Spear of judgment is a 0.5 cube projectile drawn by SpearOfJudgmentRenderer.
     */
    public static final RegistryObject<EntityType<SpearOfJudgmentEntity>> SPEAR_OF_JUDGMENT = registerProjectile(
            "spear_of_judgment", 0.5F, 0.5F, SpearOfJudgmentEntity::new);

    /**
     * Olympiad cube is a full 1 cube projectile drawn by OlympiadCubeRenderer.
     */
    public static final RegistryObject<EntityType<OlympiadCubeEntity>> OLYMPIAD_CUBE = registerProjectile(
            "olympiad_cube", 1.0F, 1.0F, OlympiadCubeEntity::new);

    /**
     * Boomerang is a 0.5 cube projectile drawn by BoomerangRenderer.
     */
    public static final RegistryObject<EntityType<BoomerangEntity>> BOOMERANG = registerProjectile(
            "boomerang", 0.5F, 0.5F, BoomerangEntity::new);

    // ==================== 陨石事件与赤红誓约 ====================

    public static final RegistryObject<EntityType<MeteorEventEntity>> METEOR_EVENT = registerNoopEntity(
            "meteor_event", 2.0F, 2.0F, MeteorEventEntity::new);

    /**
     * Crimson vow charge is a MISC 1 cube, but it is drawn by CrimsonVowChargeRenderer instead of
     * NoopRenderer.
     */
    public static final RegistryObject<EntityType<CrimsonVowChargeEntity>> CRIMSON_VOW_CHARGE = registerNoopEntity(
            "crimson_vow_charge", 1.0F, 1.0F, CrimsonVowChargeEntity::new);

    /**
     * Crimson vow field is a flat 4 by 0.5 MISC area with its own CrimsonVowFieldRenderer.
     */
    public static final RegistryObject<EntityType<CrimsonVowFieldEntity>> CRIMSON_VOW_FIELD = registerNoopEntity(
            "crimson_vow_field", 4.0F, 0.5F, CrimsonVowFieldEntity::new);

    /**
     * Rampart is a 1.4 by 2.4 mob with default rampart resources; it is built through registerMob
     * like the other mobs, so GeoBaseRender draws it too.
     */
    public static final RegistryObject<EntityType<RampartEntity>> RAMPART = registerMob(
            "rampart", 1.4F, 2.4F,
            (t, l) -> new RampartEntity(t, l, defaultResources("rampart")),
            RampartEntity::createAttributes);
}
