// Stand-in for Minecraft's EntityType: factory, category and size of an entity kind; vanilla types the mod reads.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
    /** ARROW */
    public static final EntityType<Arrow> f_20548_ = register("arrow", Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(4));
    /** BAT */
    public static final EntityType<Bat> f_20549_ = register("bat", Builder.m_20704_(Bat::new, MobCategory.AMBIENT).m_20699_(0.5F, 0.9F).m_20702_(5));
    /** CHICKEN */
    public static final EntityType<Chicken> f_20555_ = register("chicken", Builder.m_20704_(Chicken::new, MobCategory.CREATURE).m_20699_(0.4F, 0.7F).m_20702_(10));
    /** COW */
    public static final EntityType<Cow> f_20557_ = register("cow", Builder.m_20704_(Cow::new, MobCategory.CREATURE).m_20699_(0.9F, 1.4F).m_20702_(10));
    /** ENDERMAN */
    public static final EntityType<EnderMan> f_20566_ = register("enderman", Builder.m_20704_(EnderMan::new, MobCategory.MONSTER).m_20699_(0.6F, 2.9F).m_20702_(8));
    /** ITEM */
    public static final EntityType<ItemEntity> f_20461_ = register("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6));
    /** PIG */
    public static final EntityType<Pig> f_20510_ = register("pig", Builder.m_20704_(Pig::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F).m_20702_(10));
    /** SHEEP */
    public static final EntityType<Sheep> f_20520_ = register("sheep", Builder.m_20704_(Sheep::new, MobCategory.CREATURE).m_20699_(0.9F, 1.3F).m_20702_(10));
    /** SKELETON */
    public static final EntityType<Skeleton> f_20524_ = register("skeleton", Builder.m_20704_(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F).m_20702_(8));
    /** VILLAGER */
    public static final EntityType<Villager> f_20492_ = register("villager", Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20702_(10));
    /** WITHER_SKULL */
    public static final EntityType<WitherSkull> f_20498_ = register("wither_skull", Builder.<WitherSkull>m_20704_(WitherSkull::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F).m_20702_(4));
    /** WOLF */
    public static final EntityType<Wolf> f_20499_ = register("wolf", Builder.m_20704_(Wolf::new, MobCategory.CREATURE).m_20699_(0.6F, 0.85F).m_20702_(10));
    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = register("zombie", Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8));
    /** PLAYER */
    public static final EntityType<Player> f_20532_ = register("player", new EntityType<>(null, MobCategory.MISC, false, false, EntityDimensions.m_20395_(0.6F, 1.8F), 32));

    /**
     * A null factory, as the player type has, makes create return null, as vanilla's createNothing
     * does; unlike vanilla, create here never checks the level's enabled feature flags first.
     */
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final boolean serialize;
    private final boolean fireImmune;
    private final int clientTrackingRange;
    private final EntityDimensions dimensions;
    @Nullable
    private String descriptionId;
    @Nullable
    private ResourceLocation lootTable;

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return register(id, builder.m_20712_(id));
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityType<T> type) {
        BuiltInRegistries.registry(ForgeRegistries.Keys.ENTITY_TYPES).put(new ResourceLocation("minecraft", id), type);
        return type;
    }

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean fireImmune,
                      EntityDimensions dimensions, int clientTrackingRange) {
        this.factory = factory;
        this.category = category;
        this.serialize = serialize;
        this.fireImmune = fireImmune;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
    }

    /** getKey: the type's registry id */
    @Nullable
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return BuiltInRegistries.registry(ForgeRegistries.Keys.ENTITY_TYPES).m_7981_(type);
    }

    /** create: a new entity of this type in the level, or null when the type has no factory */
    @Nullable
    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }

    /** getCategory */
    public MobCategory m_20674_() { return category; }

    /** getDimensions */
    public EntityDimensions m_20680_() { return dimensions; }

    /** fireImmune */
    public boolean m_20672_() { return fireImmune; }

    /** canSerialize */
    public boolean m_20584_() { return serialize; }

    /** getDescriptionId: "entity.<namespace>.<path>" */
    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation key = m_20613_(this);
            descriptionId = key == null ? "entity.unregistered_sadface" : "entity." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    /** getDescription */
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }

    /** toShortString: the registry path */
    public String m_147048_() {
        ResourceLocation key = m_20613_(this);
        return key == null ? "unregistered" : key.m_135815_();
    }

    /** getDefaultLootTable: "<namespace>:entities/<path>" */
    public ResourceLocation m_20677_() {
        if (lootTable == null) {
            ResourceLocation key = m_20613_(this);
            lootTable = new ResourceLocation(key.m_135827_(), "entities/" + key.m_135815_());
        }
        return lootTable;
    }

    /** tryCast */
    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public T m_141992_(Entity entity) { return entity.m_6095_() == this ? (T) entity : null; }

    /** getBaseClass */
    @Override
    public Class<? extends Entity> m_142225_() { return Entity.class; }

    @Override
    public String toString() { return m_20675_(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** create */
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        /**
         * Unlike vanilla's builder, this one has no setters for saving, summoning or fire
         * immunity, so every type it builds serializes and is not fire-immune.
         */
        private boolean serialize = true;
        private boolean fireImmune;
        private int clientTrackingRange = 5;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        /** clientTrackingRange */
        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        /** build: the id is the registry name the caller registers it under */
        public EntityType<T> m_20712_(String id) {
            // The id is ignored here; vanilla uses it only to look up the data-fixer schema for
            // types that serialize.
            return new EntityType<>(factory, category, serialize, fireImmune, dimensions, clientTrackingRange);
        }
    }
}
