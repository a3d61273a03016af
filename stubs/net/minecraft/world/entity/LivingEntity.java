// Stand-in for Minecraft's LivingEntity (with Forge's events): health, attributes, effects, equipment, hurt/heal/death, drops.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    /** DATA_HEALTH_ID */
    public static final EntityDataAccessor<Float> f_20961_ = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    private final AttributeMap attributes;
    /** activeEffects */
    public final Map<MobEffect, MobEffectInstance> f_20945_ = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** lastHandItemStacks / lastArmorItemStacks: what each slot held when the attributes last took its modifiers */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    /** dead */
    public boolean f_20890_;
    /** jumping */
    public boolean f_20899_;
    /** yBodyRot */
    public float f_20883_;
    /** yBodyRotO */
    public float f_20884_;
    /** yHeadRot */
    public float f_20885_;
    /** yHeadRotO */
    public float f_20886_;
    /** hurtTime */
    public int f_20916_;
    /** deathTime */
    public int f_20919_;
    /** xxa, yya, zza: movement input (strafe, vertical, forward) */
    public float f_20900_, f_20901_, f_20902_;
    private float speed;
    private float lastHurt;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private LivingEntity lastHurtMob;
    @Nullable
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    @Nullable
    private InteractionHand usedItemHand;
    private float absorptionAmount;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.m_21153_(this.m_21233_());
        this.f_20885_ = this.m_146908_();
    }

    @Override
    protected void m_8097_() {
        // Only the health entry is defined here; vanilla also defines the living-entity flags,
        // effect colour and ambience, arrow and stinger counts and the sleeping position.
        this.f_19804_.m_135372_(f_20961_, 1.0F);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    /** eye height: the standing eye height for the pose */
    @Override
    protected final float m_6380_(Pose pose, EntityDimensions dimensions) { return m_6431_(pose, dimensions); }

    /** getStandingEyeHeight */
    protected float m_6431_(Pose pose, EntityDimensions dimensions) { return dimensions.f_20378_ * 0.85F; }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        // Forge's version also adds its swim speed, nametag distance, gravity and step height
        // attributes; this one holds only the five vanilla ones.
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    // ---- health ----

    /** getHealth */
    public float m_21223_() { return this.f_19804_.m_135370_(f_20961_); }

    /** setHealth */
    public void m_21153_(float health) {
        this.f_19804_.m_135381_(f_20961_, Math.max(0.0F, Math.min(health, m_21233_())));
    }

    /** getMaxHealth */
    public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    /** isDeadOrDying */
    public boolean m_21224_() { return m_21223_() <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }

    /** isPickable: as vanilla, a living entity can be picked while it is not removed */
    @Override
    public boolean m_6087_() { return !m_213877_(); }

    /** heal: posts LivingHealEvent */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0) return;
        float health = m_21223_();
        if (health > 0.0F) m_21153_(health + amount);
    }

    /** getAbsorptionAmount */
    public float m_6103_() { return absorptionAmount; }

    /** setAbsorptionAmount */
    public void m_7911_(float amount) { this.absorptionAmount = Math.max(0.0F, amount); }

    // ---- attributes ----

    /** getAttribute */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    /** getAttributes: null while the entity is still being constructed (capabilities attach before it exists) */
    public AttributeMap m_21204_() { return attributes; }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    /** getSpeed */
    public float m_6113_() { return speed; }

    /** setSpeed */
    public void m_7910_(float speed) { this.speed = speed; }

    /** getMobType */
    public MobType m_6336_() { return MobType.f_21640_; }

    // ---- effects ----

    /** addEffect */
    public final boolean m_7292_(MobEffectInstance instance) { return m_147207_(instance, null); }

    /** addEffect(instance, source) */
    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        // Vanilla first asks canBeAffected and Forge posts MobEffectEvent.Applicable and Added,
        // none of which happens here; modifiers also apply on the client, where vanilla skips
        // them.
        MobEffectInstance old = f_20945_.get(instance.m_19544_());
        if (old == null) {
            f_20945_.put(instance.m_19544_(), instance);
            instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
            return true;
        }
        if (old.m_19558_(instance)) {
            old.m_19544_().m_6386_(this, attributes, old.m_19564_());
            old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            return true;
        }
        return false;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return f_20945_.containsKey(effect); }

    /** getEffect */
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) { return f_20945_.get(effect); }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() { return f_20945_.values(); }

    /** removeEffectNoUpdate */
    @Nullable
    public MobEffectInstance m_6234_(@Nullable MobEffect effect) { return f_20945_.remove(effect); }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = m_6234_(effect);
        if (removed == null) return false;
        removed.m_19544_().m_6386_(this, attributes, removed.m_19564_());
        return true;
    }

    /** removeAllEffects */
    public boolean m_21219_() {
        // Vanilla returns false on the client without removing anything and lets Forge's
        // MobEffectEvent.Remove keep an effect; here every effect goes, on either side.
        boolean any = false;
        for (MobEffect effect : List.copyOf(f_20945_.keySet())) any |= m_21195_(effect);
        return any;
    }

    /** tickEffects: applies due effect ticks, counts down and removes expired ones */
    protected void m_21217_() {
        Iterator<MobEffect> it = new ArrayList<>(f_20945_.keySet()).iterator();
        while (it.hasNext()) {
            MobEffect effect = it.next();
            MobEffectInstance instance = f_20945_.get(effect);
            if (instance == null) continue;
            // Forge posts MobEffectEvent.Expired before an expired effect is removed, and vanilla
            // also updates the effect particles; neither happens here.
            if (!instance.m_19552_(this, () -> {
                effect.m_6386_(this, attributes, instance.m_19564_());
                effect.m_6385_(this, attributes, instance.m_19564_());
            }) && !m_9236_().f_46443_) {
                if (f_20945_.get(effect) == instance) {
                    f_20945_.remove(effect);
                    effect.m_6386_(this, attributes, instance.m_19564_());
                }
            }
        }
    }

    // ---- equipment and hands ----

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    /** getOffhandItem */
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    /** getMainArm */
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    // ---- using items ----

    /** isUsingItem */
    public boolean m_6117_() { return !useItem.m_41619_() && usedItemHand != null; }

    /** getUseItem */
    public ItemStack m_21211_() { return useItem; }

    /** getUseItemRemainingTicks */
    public int m_21212_() { return useItemRemaining; }

    /** getUsedItemHand */
    public InteractionHand m_7655_() { return usedItemHand == null ? InteractionHand.MAIN_HAND : usedItemHand; }

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        // Forge posts LivingEntityUseItemEvent.Start here, which can cancel the use or change its
        // duration; the stub takes the item's duration as it is.
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !m_6117_()) {
            useItem = stack;
            useItemRemaining = stack.m_41779_();
            usedItemHand = hand;
        }
    }

    /** releaseUsingItem: the item hears how many ticks were left, then the use stops */
    public void m_21253_() {
        if (!useItem.m_41619_()) useItem.m_41674_(m_9236_(), this, m_21212_());
        m_5810_();
    }

    /** stopUsingItem */
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
        usedItemHand = null;
    }

    /** updatingUsingItem: counts the use down; at 0 the item finishes (finishUsingItem) */
    protected void m_21329_() {
        if (!m_6117_()) return;
        if (!ItemStack.m_41656_(m_21120_(m_7655_()), useItem)) {
            m_5810_();
            return;
        }
        useItem.m_41731_(m_9236_(), this, m_21212_());
        // Vanilla skips this finish for items used on release and lets Forge's use-tick event
        // change the count; here every item finishes at 0.
        if (--useItemRemaining == 0 && !m_9236_().f_46443_) m_8095_();
    }

    /** completeUsingItem: the item finishes (finishUsingItem), its result takes the hand, and the use stops */
    protected void m_8095_() {
        ItemStack result = useItem.m_41671_(m_9236_(), this);
        if (result != useItem) m_21008_(m_7655_(), result);
        m_5810_();
    }

    /** eat: a food item is used up (its nutrition goes to a player's food data) */
    public ItemStack m_5584_(Level level, ItemStack stack) {
        // Vanilla also plays the eating sound and applies the food's effects before shrinking the
        // stack; here only the stack shrinks.
        if (stack.m_41720_().m_41472_()) {
            if (!(this instanceof Player player && player.m_150110_().f_35937_)) stack.m_41774_(1);
        }
        return stack;
    }

    /** broadcastBreakEvent(slot): the break animation is client-only, so nothing happens here */
    public void m_21166_(EquipmentSlot slot) {
    }

    /** broadcastBreakEvent(hand) */
    public void m_21190_(InteractionHand hand) {
        m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** onClimbable: the block at the feet is climbable */
    public boolean m_6147_() {
        return !m_5833_() && m_9236_().m_8055_(m_20183_()).m_204336_(net.minecraft.tags.BlockTags.f_13082_);
    }

    /** canBreatheUnderwater */
    public boolean m_6040_() { return false; }

    /** isFallFlying */
    public boolean m_21255_() { return m_20291_(7); }

    /** canAttack: not a player on peaceful, and the target can be seen as an enemy */
    public boolean m_6779_(LivingEntity target) {
        if (target instanceof Player && m_9236_().m_46791_() == net.minecraft.world.Difficulty.PEACEFUL) return false;
        return !target.m_20147_() && !target.m_5833_() && target.m_6084_();
    }

    /** isAutoSpinAttack */
    public boolean m_21209_() { return false; }

    // ---- hurt, death, drops ----

    /** hurt: LivingAttackEvent, i-frames, LivingHurtEvent, LivingDamageEvent, health, death (armour maths left out) */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Vanilla also refuses fire damage under fire resistance, handles shields, knockback and
        // hurt sounds, and tries the undying totem before dying; none of that runs here.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        boolean fullHit = true;
        if (f_19802_ > 10.0F) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
            fullHit = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker != null) {
            if (attacker instanceof LivingEntity living) m_6703_(living);
            if (attacker instanceof Player player) {
                lastHurtByPlayerTime = 100;
                lastHurtByPlayer = player;
            }
        }
        if (fullHit) m_5834_();
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** actuallyHurt: LivingHurtEvent, armour, resistance, absorption, LivingDamageEvent, then health (enchantment maths and armour wear left out) */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0.0F : hurt.getAmount();
        if (amount <= 0.0F) return;
        if (!source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268490_)) amount = afterArmor(amount);
        MobEffectInstance resistance = m_21124_(net.minecraft.world.effect.MobEffects.f_19606_);
        if (resistance != null && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268630_)) {
            amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        }
        float afterAbsorption = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        amount = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
        if (amount != 0.0F) m_21153_(m_21223_() - amount);
    }

    /** Vanilla's armour rule (CombatRules.getDamageAfterAbsorb): armour points, less for big hits, softened by toughness, at most 80%. */
    private float afterArmor(float amount) {
        AttributeInstance armorAttr = m_21051_(Attributes.f_22284_);
        AttributeInstance toughnessAttr = m_21051_(Attributes.f_22285_);
        float armor = armorAttr == null ? 0.0F : (float) Math.floor(armorAttr.m_22135_());
        if (armor <= 0.0F) return amount;
        float toughness = toughnessAttr == null ? 0.0F : (float) toughnessAttr.m_22135_();
        float effective = Math.max(armor * 0.2F, Math.min(20.0F, armor - amount / (2.0F + toughness / 4.0F)));
        return amount * (1.0F - effective / 25.0F);
    }

    /** kill: a deadly hit, so death goes through hurt and die (vanilla uses the generic_kill type) */
    @Override
    public void m_6074_() { m_6469_(m_269291_().m_269264_(), Float.MAX_VALUE); }

    /** setLastHurtMob */
    public void m_21335_(Entity entity) {
        this.lastHurtMob = entity instanceof LivingEntity living ? living : null;
    }

    /** causeFallDamage: as vanilla, the blocks fallen beyond three become damage */
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // Forge posts LivingFallEvent first, and vanilla takes jump boost off the distance and
        // plays the landing sounds; none of that happens here.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    /** getLastHurtByMob */
    @Nullable
    public LivingEntity m_21188_() { return lastHurtByMob; }

    /** setLastHurtByMob */
    /** setLastHurtByPlayer: the player gets the kill credit (drops, experience) for the next 100 ticks */
    public void m_6598_(@Nullable Player player) {
        lastHurtByPlayer = player;
        lastHurtByPlayerTime = 100;
    }

    public void m_6703_(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = this.f_19797_;
    }

    /** die: posts LivingDeathEvent (cancel keeps it alive), marks dead and drops loot on the server */
    public void m_6667_(DamageSource source) {
        // Vanilla also awards kill score, lets the killer react, may place a wither rose and
        // broadcasts the death entity event; none of that runs here.
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        if (m_9236_() instanceof ServerLevel) m_6668_(source);
        m_20124_(Pose.DYING);
    }

    /** dropAllDeathLoot: loot table and custom loot, then LivingDropsEvent; the kept drops join the level */
    protected void m_6668_(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        captureDrops = drops;
        // Looting is always passed as 0 here and the doMobLoot game rule is not checked; vanilla
        // takes Forge's looting level and drops experience too.
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        if (m_6149_()) {
            m_7625_(source, recentlyHit);
            m_7472_(source, 0, recentlyHit);
        }
        m_5907_();
        captureDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, recentlyHit))) {
            for (ItemEntity drop : drops) m_9236_().m_7967_(drop);
        }
    }

    /** shouldDropLoot */
    protected boolean m_6149_() { return true; }

    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /** dropEquipment */
    protected void m_5907_() {
    }

    /** getLootTable */
    public ResourceLocation m_5743_() { return m_6095_().m_20677_(); }

    /** getLootTableSeed */
    public long m_287233_() { return 0L; }

    /** dropFromLootTable: rolls this entity's loot table through the server's loot data */
    protected void m_7625_(DamageSource source, boolean recentlyHit) {
        if (!(m_9236_() instanceof ServerLevel level)) return;
        if (level.m_7654_() == null || level.m_7654_().m_278653_() == null) return;
        LootTable table = level.m_7654_().m_278653_().m_278676_(m_5743_());
        LootParams.Builder builder = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81455_, this)
                .m_287286_(LootContextParams.f_81460_, m_20182_())
                .m_287286_(LootContextParams.f_81457_, source)
                .m_287289_(LootContextParams.f_81458_, source.m_7639_())
                .m_287289_(LootContextParams.f_81459_, source.m_7640_());
        // Vanilla also sets the loot luck from the player's luck; this builder leaves it out.
        if (recentlyHit && lastHurtByPlayer != null) builder = builder.m_287286_(LootContextParams.f_81456_, lastHurtByPlayer);
        LootParams params = builder.m_287235_(LootContextParamSets.f_81415_);
        for (ItemStack stack : table.m_287214_(params, m_287233_())) m_19983_(stack);
    }

    /** tickDeath: removes the body 20 ticks after death */
    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_9236_().m_5776_() && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    // ---- looking ----

    @Override
    public float m_6080_() { return f_20885_; }

    @Override
    public float m_5675_(float partialTick) { return partialTick == 1.0F ? f_20885_ : f_20886_ + (f_20885_ - f_20886_) * partialTick; }

    @Override
    public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; }

    @Override
    public void m_5618_(float yBodyRot) { this.f_20883_ = yBodyRot; }

    /** hasLineOfSight: a block ray from eye to eye through the level */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (to.m_82554_(from) > 128.0) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // ---- ticking and moving ----

    /** tick: posts LivingTickEvent (cancel skips), then base tick, item use, aiStep */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        m_21329_();
        if (!m_9236_().f_46443_) detectEquipmentUpdates();
        // Vanilla calls aiStep only while the entity is not removed, and then turns the body
        // toward its motion; here aiStep always runs.
        m_8107_();
    }

    /** detectEquipmentUpdates: a slot whose stack changed gives its old stack's attribute modifiers back and takes the new one's */
    private void detectEquipmentUpdates() {
        // Forge posts LivingEquipmentChangeEvent for each changed slot and vanilla sends the new
        // equipment to clients; neither happens here.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.f_41583_), now = m_6844_(slot);
            if (ItemStack.m_41728_(old, now)) continue;
            attributes.m_22161_(old.m_41638_(slot));
            attributes.m_22178_(now.m_41638_(slot));
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    @Override
    public void m_6075_() {
        f_20886_ = f_20885_;
        f_20884_ = f_20883_;
        // Vanilla's base tick also deals suffocation, world-border and drowning damage; none of
        // that runs here.
        super.m_6075_();
        if (f_20916_ > 0) --f_20916_;
        if (f_19802_ > 0 && !(this instanceof net.minecraft.server.level.ServerPlayer)) --f_19802_;
        if (m_21224_()) m_6153_();
        if (lastHurtByPlayerTime > 0) --lastHurtByPlayerTime;
        else lastHurtByPlayer = null;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) m_6703_(null);
        m_21217_();
    }

    /** aiStep: server AI and travel when this side runs the entity (not for no-AI mobs, as vanilla) */
    public void m_8107_() {
        // Vanilla also jumps when the jumping flag is set and damps strafe and forward input by
        // 0.98 each tick; here the flag is only cleared.
        if (m_6107_()) {
            f_20899_ = false;
            f_20900_ = 0.0F;
            f_20902_ = 0.0F;
        } else if (m_21515_()) {
            m_6140_();
        }
        if (m_21515_()) m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    /** isImmobile */
    protected boolean m_6107_() { return m_21224_(); }

    /** isEffectiveAi */
    public boolean m_21515_() { return !m_9236_().f_46443_; }

    /** serverAiStep */
    protected void m_6140_() {
    }

    /** setJumping */
    public void m_6862_(boolean jumping) { this.f_20899_ = jumping; }

    /** setZza */
    public void m_21564_(float zza) { this.f_20902_ = zza; }

    /** setXxa */
    public void m_21570_(float xxa) { this.f_20900_ = xxa; }

    /** setYya */
    public void m_21567_(float yya) { this.f_20901_ = yya; }

    /** travel: plain, the entity walks its speed (blocks per tick) in the input's direction, and the motion adds on (no gravity, friction or collisions); it moves every tick, as in the game */
    public void m_7023_(Vec3 input) {
        Vec3 walk = input.m_82556_() < 1.0E-7 ? Vec3.f_82478_ : m_20015_(input.m_82541_(), m_6113_(), m_146908_());
        m_6478_(MoverType.SELF, m_20184_().m_82549_(walk));
    }

    /** moveRelative: adds the rotated input, scaled by speed, to the motion */
    public void m_19920_(float speed, Vec3 input) {
        m_20256_(m_20184_().m_82549_(m_20015_(input, speed, m_146908_())));
    }

    /** getInputVector */
    private static Vec3 m_20015_(Vec3 input, float speed, float yRot) {
        double len = input.m_82556_();
        if (len < 1.0E-7) return Vec3.f_82478_;
        Vec3 v = (len > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        double sin = Math.sin(yRot * (Math.PI / 180.0));
        double cos = Math.cos(yRot * (Math.PI / 180.0));
        return new Vec3(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin);
    }

    /** knockback: pushes the motion away from (x, z), scaled by knockback resistance */
    public void m_147240_(double strength, double x, double z) {
        // Forge posts LivingKnockBackEvent first, which can cancel the push or change its
        // strength; here the given strength is used.
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        this.f_19812_ = true;
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        m_20334_(motion.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, motion.f_82480_ / 2.0 + strength) : motion.f_82480_, motion.f_82481_ / 2.0 - push.f_82481_);
    }

    // ---- NBT ----

    @Override
    public void m_7380_(CompoundTag tag) {
        // Unlike vanilla, absorption and the attribute map are not saved or read back, so both
        // reset when the entity loads.
        tag.m_128350_("Health", m_21223_());
        tag.m_128376_("HurtTime", (short) f_20916_);
        tag.m_128376_("DeathTime", (short) f_20919_);
        if (!f_20945_.isEmpty()) {
            ListTag effects = new ListTag();
            for (MobEffectInstance instance : f_20945_.values()) effects.add(instance.m_19555_(new CompoundTag()));
            tag.m_128365_("ActiveEffects", effects);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128425_("ActiveEffects", 9)) {
            ListTag effects = tag.m_128437_("ActiveEffects", 10);
            for (int i = 0; i < effects.size(); i++) {
                MobEffectInstance instance = MobEffectInstance.m_19560_(effects.m_128728_(i));
                if (instance != null) f_20945_.put(instance.m_19544_(), instance);
            }
        }
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128448_("HurtTime");
        f_20919_ = tag.m_128448_("DeathTime");
    }
}
