/*
 * Declares the rotten_ruins corruption entity types as deferred entries, most of them in one
 * entity-type register. Mob types go through registerMob, which builds a MONSTER-category type
 * from a name, a hitbox size and a factory, then passes the type and an uninvoked attribute
 * supplier to HallEntityManager. Each mob factory also hands the entity constructor a resource
 * consumer from defaultResources, created again every time the factory runs. The seven skill
 * entities go through EntityTypeRegistry helpers instead: three of them get resource setters
 * written inline, and four get bare constructor references. Entries added through ENTITY_TYPES are
 * built only when Forge processes the entity-type registry.
 */
package org.prisalor.rottenruins.overworld.registry.corruption;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.base.HallEntityManager;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.degenerate.DegenerateCowEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.degenerate.DegeneratePigEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.degenerate.DegenerateVillagerEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.degenerate.DegenerateZombieEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.deteriorated.GrovelerEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionBatEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionBoneRuinsEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionChickenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionCowEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionPigEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionPlayerEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionSheepEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionSkeletonEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionVillagerEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionWolfEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionZombieEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.linked.HumusColumnEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.linked.SummoningPillarEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.original.OriginalBugEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.refactored.AttackerEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.refactored.BearerEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.refactored.LongArmBeastEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.refactored.ShockerEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.AcidBallProjectile;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.BoneSpikeEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionDart;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionPoolEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CuboidEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.PoisonArrowProjectile;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.ShieldEntity;
import org.prisalor.rottenruins.utils.ModUtils;

/**
 * 腐朽遗迹实体类型注册。
 */
public class CorruptionEntityTypes {
    /**
     * Must stay above every field that calls registerMob. Static fields initialize in textual
     * order, so a mob field placed earlier would call register on null and break class
     * initialization. Entries reach the game only once this register is attached to the mod event
     * bus.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "rotten_ruins");

    /** 注册怪物实体类型，并交由 HallEntityManager 登记其属性。 */
    private static <T extends AbstractRottenEntity> RegistryObject<EntityType<T>> registerMob(
            String name, float width, float height,
            EntityType.EntityFactory<T> factory,
            Supplier<AttributeSupplier.Builder> attributes) {
        // The lambda is stored, not run, when the field initializes. The builder, the name and
        // HallEntityManager are touched only when Forge resolves this entry, and the returned
        // RegistryObject then yields whatever the lambda produced.
        return ENTITY_TYPES.register(name, () -> {
            // The builder is given the factory and MONSTER, then width and height, then the same
            // name string used as the registry key. Types built here therefore always carry their
            // own key as that argument.
            EntityType<T> type = EntityType.Builder.<T>m_20704_(factory, MobCategory.MONSTER)
                    .m_20699_(width, height)
                    .m_20712_(name);
            // The value registerAll returns is the object that gets registered, so it has to be an
            // EntityType<T>. The attribute supplier, for example
            // CorruptionWolfEntity::createAttributes, is passed along without being called here.
            return HallEntityManager.registerAll(type, attributes);
        });
    }

    /** 默认资源：geo/<name>.geo.json + animations/<name>.animation.json + textures/entity/<name>.png */
    private static <T extends AbstractRottenEntity> Consumer<T> defaultResources(String name) {
        // Builds a new consumer on every call. The consumer fills an AbstractRottenEntity's model,
        // texture and animation fields from one base name. Each mob factory calls this inside its
        // lambda, so every created entity gets its own consumer. The literal passed in is typed
        // separately from the registry key, so a mismatch sends an entity to another mob's assets.
        return e -> {
            // Traced for the name corruption_wolf, this gives geo/corruption_wolf.geo.json, and
            // the next two lines give textures/entity/corruption_wolf.png and
            // animations/corruption_wolf.animation.json, each passed through ModUtils.modLoc.
            e.model = ModUtils.modLoc("geo/" + name + ".geo.json");
            e.texture = ModUtils.modLoc("textures/entity/" + name + ".png");
            e.animation = ModUtils.modLoc("animations/" + name + ".animation.json");
        };
    }

    // ==================== 宿主族（11） ====================

    public static final RegistryObject<EntityType<CorruptionZombieEntity>> CORRUPTION_ZOMBIE = registerMob(
            "corruption_zombie", 0.6F, 1.95F,
            (t, l) -> new CorruptionZombieEntity(t, l, defaultResources("corruption_zombie")),
            CorruptionZombieEntity::createAttributes);

    /**
     * Uses the same 0.6 by 1.95 box as corruption_zombie. In every mob entry the name appears
     * twice, once as the key and once for defaultResources, and both copies must be changed
     * together.
     */
    public static final RegistryObject<EntityType<CorruptionPlayerEntity>> CORRUPTION_PLAYER = registerMob(
            "corruption_player", 0.6F, 1.95F,
            (t, l) -> new CorruptionPlayerEntity(t, l, defaultResources("corruption_player")),
            CorruptionPlayerEntity::createAttributes);

    /**
     * The cow, sheep and pig entries share a box that is 0.8 wide and 1.2 tall.
     */
    public static final RegistryObject<EntityType<CorruptionCowEntity>> CORRUPTION_COW = registerMob(
            "corruption_cow", 0.8F, 1.2F,
            (t, l) -> new CorruptionCowEntity(t, l, defaultResources("corruption_cow")),
            CorruptionCowEntity::createAttributes);

    /**
     * Differs from the cow entry only in its name, entity class and attribute supplier.
     */
    public static final RegistryObject<EntityType<CorruptionSheepEntity>> CORRUPTION_SHEEP = registerMob(
            "corruption_sheep", 0.8F, 1.2F,
            (t, l) -> new CorruptionSheepEntity(t, l, defaultResources("corruption_sheep")),
            CorruptionSheepEntity::createAttributes);

    /**
     * Same 0.8 by 1.2 box as the cow and sheep entries above.
     */
    public static final RegistryObject<EntityType<CorruptionPigEntity>> CORRUPTION_PIG = registerMob(
            "corruption_pig", 0.8F, 1.2F,
            (t, l) -> new CorruptionPigEntity(t, l, defaultResources("corruption_pig")),
            CorruptionPigEntity::createAttributes);

    /**
     * The bat is 0.6 wide and 0.9 tall, shorter than every other host except the chicken.
     */
    public static final RegistryObject<EntityType<CorruptionBatEntity>> CORRUPTION_BAT = registerMob(
            "corruption_bat", 0.6F, 0.9F,
            (t, l) -> new CorruptionBatEntity(t, l, defaultResources("corruption_bat")),
            CorruptionBatEntity::createAttributes);

    /**
     * Skeleton, bone ruins and villager all use a 0.6 by 1.99 box.
     */
    public static final RegistryObject<EntityType<CorruptionSkeletonEntity>> CORRUPTION_SKELETON = registerMob(
            "corruption_skeleton", 0.6F, 1.99F,
            (t, l) -> new CorruptionSkeletonEntity(t, l, defaultResources("corruption_skeleton")),
            CorruptionSkeletonEntity::createAttributes);

    /**
     * Same size as the skeleton entry; only the name, class and attributes differ.
     */
    public static final RegistryObject<EntityType<CorruptionBoneRuinsEntity>> CORRUPTION_BONE_RUINS = registerMob(
            "corruption_bone_ruins", 0.6F, 1.99F,
            (t, l) -> new CorruptionBoneRuinsEntity(t, l, defaultResources("corruption_bone_ruins")),
            CorruptionBoneRuinsEntity::createAttributes);

    /**
     * The third host type with the 0.6 by 1.99 box.
     */
    public static final RegistryObject<EntityType<CorruptionVillagerEntity>> CORRUPTION_VILLAGER = registerMob(
            "corruption_villager", 0.6F, 1.99F,
            (t, l) -> new CorruptionVillagerEntity(t, l, defaultResources("corruption_villager")),
            CorruptionVillagerEntity::createAttributes);

    /**
     * The only host type wider than it is tall, at 1.15 by 0.95.
     */
    public static final RegistryObject<EntityType<CorruptionWolfEntity>> CORRUPTION_WOLF = registerMob(
            "corruption_wolf", 1.15F, 0.95F,
            (t, l) -> new CorruptionWolfEntity(t, l, defaultResources("corruption_wolf")),
            CorruptionWolfEntity::createAttributes);

    /**
     * At 0.5 by 0.5, this is the smallest box among the host types.
     */
    public static final RegistryObject<EntityType<CorruptionChickenEntity>> CORRUPTION_CHICKEN = registerMob(
            "corruption_chicken", 0.5F, 0.5F,
            (t, l) -> new CorruptionChickenEntity(t, l, defaultResources("corruption_chicken")),
            CorruptionChickenEntity::createAttributes);

    // ==================== 劣化族（5） ====================

    public static final RegistryObject<EntityType<DegeneratePigEntity>> DEGENERATE_PIG = registerMob(
            "degenerate_pig", 1.35F, 1.35F,
            (t, l) -> new DegeneratePigEntity(t, l, defaultResources("degenerate_pig")),
            DegeneratePigEntity::createAttributes);

    /**
     * Matches corruption_zombie's 0.6 by 1.95 box exactly.
     */
    public static final RegistryObject<EntityType<DegenerateZombieEntity>> DEGENERATE_ZOMBIE = registerMob(
            "degenerate_zombie", 0.6F, 1.95F,
            (t, l) -> new DegenerateZombieEntity(t, l, defaultResources("degenerate_zombie")),
            DegenerateZombieEntity::createAttributes);

    /**
     * Keeps the 0.6 width but is 2.6 tall, taller than any host type.
     */
    public static final RegistryObject<EntityType<DegenerateVillagerEntity>> DEGENERATE_VILLAGER = registerMob(
            "degenerate_villager", 0.6F, 2.6F,
            (t, l) -> new DegenerateVillagerEntity(t, l, defaultResources("degenerate_villager")),
            DegenerateVillagerEntity::createAttributes);

    /**
     * The degenerate cow is 1.2 by 1.6, larger in both dimensions than the 0.8 by 1.2 corruption
     * cow.
     */
    public static final RegistryObject<EntityType<DegenerateCowEntity>> DEGENERATE_COW = registerMob(
            "degenerate_cow", 1.2F, 1.6F,
            (t, l) -> new DegenerateCowEntity(t, l, defaultResources("degenerate_cow")),
            DegenerateCowEntity::createAttributes);

    /**
     * The groveler shares the degenerate cow's 1.2 width but is 1.8 tall.
     */
    public static final RegistryObject<EntityType<GrovelerEntity>> GROVELER = registerMob(
            "groveler", 1.2F, 1.8F,
            (t, l) -> new GrovelerEntity(t, l, defaultResources("groveler")),
            GrovelerEntity::createAttributes);

    // ==================== 重构族（4） ====================

    public static final RegistryObject<EntityType<AttackerEntity>> ATTACKER = registerMob(
            "attacker", 2.0F, 4.5F,
            (t, l) -> new AttackerEntity(t, l, defaultResources("attacker")),
            AttackerEntity::createAttributes);

    /**
     * The bearer is a 1.0 cube, much smaller than the other three types in this group.
     */
    public static final RegistryObject<EntityType<BearerEntity>> BEARER = registerMob(
            "bearer", 1.0F, 1.0F,
            (t, l) -> new BearerEntity(t, l, defaultResources("bearer")),
            BearerEntity::createAttributes);

    /**
     * Among the mob types here, only the attacker's 2.0 by 4.5 box is larger than this 1.65 by 3.9
     * one.
     */
    public static final RegistryObject<EntityType<LongArmBeastEntity>> LONG_ARM_BEAST = registerMob(
            "long_arm_beast", 1.65F, 3.9F,
            (t, l) -> new LongArmBeastEntity(t, l, defaultResources("long_arm_beast")),
            LongArmBeastEntity::createAttributes);

    /**
     * The shocker is 1.5 by 2.8 and goes through the same registerMob path as the rest of its
     * group.
     */
    public static final RegistryObject<EntityType<ShockerEntity>> SHOCKER = registerMob(
            "shocker", 1.5F, 2.8F,
            (t, l) -> new ShockerEntity(t, l, defaultResources("shocker")),
            ShockerEntity::createAttributes);

    // ==================== 独特族（2） ====================

    public static final RegistryObject<EntityType<HumusColumnEntity>> HUMUS_COLUMN = registerMob(
            "humus_column", 0.9F, 1.65F,
            (t, l) -> new HumusColumnEntity(t, l, defaultResources("humus_column")),
            HumusColumnEntity::createAttributes);

    /**
     * Shares humus_column's 0.9 by 1.65 box and uses the same attribute-and-resource pattern as
     * every other mob.
     */
    public static final RegistryObject<EntityType<SummoningPillarEntity>> SUMMONING_PILLAR = registerMob(
            "summoning_pillar", 0.9F, 1.65F,
            (t, l) -> new SummoningPillarEntity(t, l, defaultResources("summoning_pillar")),
            SummoningPillarEntity::createAttributes);

    // ==================== 原始族（1） ====================

    public static final RegistryObject<EntityType<OriginalBugEntity>> ORIGINAL_BUG = registerMob(
            "original_bug", 0.6F, 0.8F,
            (t, l) -> new OriginalBugEntity(t, l, defaultResources("original_bug")),
            OriginalBugEntity::createAttributes);

    // ==================== 技能族（7） ====================

    public static final RegistryObject<EntityType<BoneSpikeEntity>> BONE_SPIKE = EntityTypeRegistry.registerProjectile(
            "bone_spike", 0.3F, 0.3F,
            (t, l) -> new BoneSpikeEntity(t, l, spike -> {
                // Unlike the mob entries, this consumer sets resources through setters, and
                // registerProjectile receives no attribute supplier. The paths still follow the
                // geo, textures/entity and animations layout.
                spike.setModel(ModUtils.modLoc("geo/bone_spike.geo.json"));
                spike.setTexture(ModUtils.modLoc("textures/entity/bone_spike.png"));
                spike.setAnimation(ModUtils.modLoc("animations/bone_spike.animation.json"));
            }));

    /**
     * A 0.5 box, larger than bone_spike's 0.3.
     */
    public static final RegistryObject<EntityType<AcidBallProjectile>> ACID_BALL = EntityTypeRegistry.registerProjectile(
            "acid_ball", 0.5F, 0.5F,
            (t, l) -> new AcidBallProjectile(t, l, ball -> {
                ball.setModel(ModUtils.modLoc("geo/acid_ball.geo.json"));
                // The texture is read from textures/item/ rather than textures/entity/, unlike the
                // other two projectiles.
                ball.setTexture(ModUtils.modLoc("textures/item/acid_ball.png"));
                ball.setAnimation(ModUtils.modLoc("animations/acid_ball.animation.json"));
            }));

    /**
     * Same 0.5 size as acid_ball, with all three paths under the entity layout.
     */
    public static final RegistryObject<EntityType<PoisonArrowProjectile>> POISON_ARROW = EntityTypeRegistry.registerProjectile(
            "poison_arrow", 0.5F, 0.5F,
            (t, l) -> new PoisonArrowProjectile(t, l, arrow -> {
                arrow.setModel(ModUtils.modLoc("geo/poison_arrow.geo.json"));
                arrow.setTexture(ModUtils.modLoc("textures/entity/poison_arrow.png"));
                arrow.setAnimation(ModUtils.modLoc("animations/poison_arrow.animation.json"));
            }));

    /**
     * registerNoopEntity gets only a name, a size and a constructor reference, so none of the four
     * entries below receives a resource consumer from this class.
     */
    public static final RegistryObject<EntityType<CorruptionDart>> CORRUPTION_DART = EntityTypeRegistry.registerNoopEntity(
            "corruption_dart", 0.3F, 0.3F, CorruptionDart::new);

    /**
     * The pool is wide and flat, at 3.0 across and 0.4 tall.
     */
    public static final RegistryObject<EntityType<CorruptionPoolEntity>> CORRUPTION_POOL = EntityTypeRegistry.registerNoopEntity(
            "corruption_pool", 3.0F, 0.4F, CorruptionPoolEntity::new);

    /**
     * A 1.0 cube, the same size as shield.
     */
    public static final RegistryObject<EntityType<CuboidEntity>> CUBOID = EntityTypeRegistry.registerNoopEntity(
            "cuboid", 1.0F, 1.0F, CuboidEntity::new);

    /**
     * This is the last of the seven skill entries. The four no-op types carry no attribute
     * supplier and no spawn egg.
     */
    public static final RegistryObject<EntityType<ShieldEntity>> SHIELD = EntityTypeRegistry.registerNoopEntity(
            "shield", 1.0F, 1.0F, ShieldEntity::new);
}
