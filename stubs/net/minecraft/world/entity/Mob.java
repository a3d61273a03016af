// Stand-in for Minecraft's Mob: goal and target selectors run as vanilla does, target, controls, plain navigation, persistence, loot table.
package net.minecraft.world.entity;

import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
    /** lookControl */
    protected LookControl f_21365_;
    /** moveControl */
    protected MoveControl f_21342_;
    /** jumpControl */
    protected JumpControl f_21343_;
    /** xpReward */
    protected int f_21364_;
    private final BodyRotationControl bodyRotationControl;
    private final Sensing sensing;
    /** navigation */
    protected PathNavigation f_21344_;
    /** goalSelector */
    public final GoalSelector f_21345_;
    /** targetSelector */
    public final GoalSelector f_21346_;
    @Nullable
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;
    @Nullable
    private ResourceLocation lootTable;
    private long lootTableSeed;
    private final Map<Object, Float> pathfindingMalus = new java.util.HashMap<>();

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.bodyRotationControl = new BodyRotationControl(this);
        this.sensing = new Sensing(this);
        this.f_21344_ = this.m_6037_(level);
        if (level != null && !level.f_46443_) this.m_8099_();
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    /** createNavigation */
    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }

    /** getNavigation */
    public PathNavigation m_21573_() { return f_21344_; }

    /** getMoveControl */
    public MoveControl m_21566_() { return f_21342_; }

    /** getLookControl */
    public LookControl m_21563_() { return f_21365_; }

    /** getJumpControl */
    public JumpControl m_21569_() { return f_21343_; }

    /** getSensing */
    public Sensing m_21574_() { return sensing; }

    /** getTarget */
    @Nullable
    public LivingEntity m_5448_() { return target; }

    /** setTarget */
    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }

    /** setPersistenceRequired */
    public void m_21530_() { this.persistenceRequired = true; }

    /** isPersistenceRequired */
    public boolean m_21532_() { return persistenceRequired; }

    /** setNoAi */
    public void m_21557_(boolean noAi) { this.noAi = noAi; }

    /** isNoAi */
    public boolean m_21525_() { return noAi; }

    /** setPathfindingMalus: held only, the plain navigation has no path finding */
    public void m_21441_(BlockPathTypes type, float malus) { pathfindingMalus.put(type, malus); }

    /** checkSpawnObstruction: no other collidable entity in the box */
    public boolean m_6914_(LevelReader level) { return level.m_45784_(this); }

    /** finalizeSpawn */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
        // Only hands back spawnData in this stub, whereas Minecraft's Mob also adds a random
        // follow-range bonus and picks left-handedness here.
        return spawnData;
    }

    @Override
    public boolean m_21515_() { return super.m_21515_() && !noAi; }

    /** serverAiStep: selectors (full update every other tick, as vanilla), navigation, controls */
    @Override
    protected final void m_6140_() {
        sensing.m_26789_();
        int tick = this.f_19797_ + this.m_19879_();
        if (tick % 2 != 0 && this.f_19797_ > 1) {
            f_21346_.m_186081_(false);
            f_21345_.m_186081_(false);
        } else {
            f_21346_.m_25373_();
            f_21345_.m_25373_();
        }
        f_21344_.m_7638_();
        m_8024_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
        f_21343_.m_8124_();
        // Body rotation is ticked from the server AI step here, unlike Minecraft, where
        // tickHeadTurn drives it.
        bodyRotationControl.m_8121_();
    }

    /** setSpeed: also the forward input, as vanilla */
    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        m_21564_(speed);
    }

    /** customServerAiStep */
    protected void m_8024_() {
    }

    @Override
    public ResourceLocation m_5743_() { return lootTable == null ? super.m_5743_() : lootTable; }

    @Override
    public long m_287233_() { return lootTableSeed; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saves only persistence, NoAI and the death loot table, while Minecraft's Mob also saves
        // equipment, drop chances, leash, left-handedness and loot pickup.
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (noAi) tag.m_128379_("NoAI", true);
        if (lootTable != null) {
            tag.m_128359_("DeathLootTable", lootTable.toString());
            if (lootTableSeed != 0L) tag.m_128356_("DeathLootTableSeed", lootTableSeed);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Reads back only what the save above writes, unlike Minecraft, which also restores
        // equipment, leash and the other saved flags.
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
        if (tag.m_128425_("DeathLootTable", 8)) {
            lootTable = new ResourceLocation(tag.m_128461_("DeathLootTable"));
            lootTableSeed = tag.m_128454_("DeathLootTableSeed");
        }
    }
}
