// Stand-in for Minecraft's Player (with Forge's tick events): inventory, abilities, food, cooldowns, game profile, attack charge.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    /** attackStrengthTicker */
    protected int f_36083_;
    /** inventoryMenu */
    public final InventoryMenu f_36095_;
    /** containerMenu */
    public AbstractContainerMenu f_36096_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.m_20084_(profile.getId());
        this.gameProfile = profile;
        this.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, yRot, 0.0F);
        this.f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = f_36095_;
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    /** isSpectator */
    @Override
    public abstract boolean m_5833_();

    /** isCreative */
    public abstract boolean m_7500_();

    /** getStandingEyeHeight: vanilla's player eye heights per pose */
    @Override
    protected float m_6431_(net.minecraft.world.entity.Pose pose, net.minecraft.world.entity.EntityDimensions dimensions) {
        return switch (pose) {
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.4F;
            case CROUCHING -> 1.27F;
            default -> 1.62F;
        };
    }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** getAbilities */
    public Abilities m_150110_() { return abilities; }

    /** getFoodData */
    public FoodData m_36324_() { return foodData; }

    /** isHurt: alive and below full health (food regeneration asks this) */
    public boolean m_36325_() { return m_21223_() > 0.0F && m_21223_() < m_21233_(); }

    /** getCooldowns */
    public ItemCooldowns m_36335_() { return cooldowns; }

    /** getGameProfile */
    public GameProfile m_36316_() { return gameProfile; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    /** displayClientMessage: shown only by a client or server player */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** crit: the critical-hit particles are client-only, so nothing happens here */
    public void m_5704_(net.minecraft.world.entity.Entity target) {
    }

    /** closeContainer: back to the inventory menu */
    public void m_6915_() {
        if (f_36096_ != f_36095_) f_36096_.m_6877_(this);
        this.f_36096_ = f_36095_;
    }

    /** canEat */
    public boolean m_36391_(boolean ignoreHunger) { return abilities.f_35934_ || ignoreHunger || foodData.m_38721_(); }

    /** causeFoodExhaustion */
    public void m_36399_(float exhaustion) {
        if (!abilities.f_35934_ && !m_9236_().f_46443_) foodData.m_38703_(exhaustion);
    }

    /** eat: the food's nutrition and saturation go to the food data */
    @Override
    public ItemStack m_5584_(Level level, ItemStack stack) {
        net.minecraft.world.food.FoodProperties food = stack.m_41720_().m_41473_();
        // Minecraft's eat also plays the burp sound and awards the eat stat, but here only the
        // food data changes before the living-entity eat runs.
        if (food != null) foodData.m_38707_(food.m_38744_(), food.m_38745_());
        return super.m_5584_(level, stack);
    }

    @Override
    public net.minecraft.sounds.SoundSource m_5720_() { return net.minecraft.sounds.SoundSource.PLAYERS; }

    /** awardStat: statistics are not kept */
    public void m_36246_(Stat<?> stat) {
    }

    /** canHarmPlayer: no teams, so always */
    public boolean m_7099_(Player other) { return true; }

    /** isScoping */
    public boolean m_150108_() { return m_6117_() && m_21211_().m_41780_() == net.minecraft.world.item.UseAnim.SPYGLASS; }

    /** resetAttackStrengthTicker */
    public void m_36334_() { f_36083_ = 0; }

    /** getCurrentItemAttackStrengthDelay */
    public float m_36333_() { return (float) (1.0 / m_21133_(Attributes.f_22283_) * 20.0); }

    /** getAttackStrengthScale */
    public float m_36403_(float partialTick) {
        return Math.max(0.0F, Math.min(1.0F, (f_36083_ + partialTick) / m_36333_()));
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        // Minecraft first passes the old and new stacks to onEquipItem, which gives the equip
        // sound and game event, but this stub only stores the stack.
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /** drop: throws the stack from the eyes; the level gets it */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // Unlike Minecraft, no throw motion along the look direction is set here, and the item is
        // added to the level right away; in Minecraft only the server player's override adds it.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        if (includeThrowerName) item.m_32052_(m_20148_());
        m_9236_().m_7967_(item);
        return item;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Minecraft also rescales damage that scales with difficulty (zero on peaceful, min(amount
        // / 2 + 1, amount) on easy, times 1.5 on hard) and refuses a zero amount before the
        // living-entity hurt; this stub passes the amount on unchanged.
        if (m_6673_(source) || abilities.f_35934_ && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        return super.m_6469_(source, amount);
    }

    /** attack: Forge's AttackEntityEvent, damage from the attack charge, a critical through CriticalHitEvent, then the
     *  item's hurtEnemy (enchantment damage, knockback and sweeping are left out) */
    public void m_5706_(net.minecraft.world.entity.Entity target) {
        // Minecraft also lets the target refuse the hit through skipAttackInteraction, but that
        // check is absent here.
        if (!ForgeHooks.onPlayerAttackTarget(this, target) || !target.m_6097_()) return;
        float damage = (float) m_21133_(Attributes.f_22281_);
        float charge = m_36403_(0.5F);
        damage *= 0.2F + charge * charge * 0.8F;
        m_36334_();
        if (damage <= 0.0F) return;
        boolean vanillaCritical = charge > 0.9F && f_19789_ > 0.0F && !m_20096_() && !m_6147_() && !m_20069_()
                && !m_21023_(MobEffects.f_19610_) && !m_20159_() && target instanceof LivingEntity && !m_20142_();
        CriticalHitEvent hit = ForgeHooks.getCriticalHit(this, target, vanillaCritical, vanillaCritical ? 1.5F : 1.0F);
        if (hit != null) damage *= hit.getDamageModifier();
        if (!target.m_6469_(m_269291_().m_269075_(this), damage)) return;
        ItemStack stack = m_21205_();
        if (target instanceof LivingEntity living && !stack.m_41619_()) {
            stack.m_41640_(living, this);
            if (stack.m_41619_()) m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
        m_21335_(target);
        if (hit != null) m_5704_(target);
        m_36399_(0.1F);
    }

    /** dropEquipment: the inventory drops unless the keepInventory rule is on */
    @Override
    protected void m_5907_() {
        // Minecraft also runs the living-entity equipment drop and destroys curse of vanishing
        // items before dropping everything; here each stack just falls from eye height less 0.3.
        if (m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) return;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8016_(i);
            if (!stack.m_41619_()) {
                ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
                item.m_32010_(40);
                if (captureDrops != null) captureDrops.add(item);
                else m_9236_().m_7967_(item);
            }
        }
    }

    /** tick: posts PlayerTickEvent START and END around the living tick, cooldowns and food */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        this.f_19794_ = m_5833_();
        ++f_36083_;
        super.m_8119_();
        inventory.m_36068_();
        cooldowns.m_41518_();
        if (!m_9236_().f_46443_) foodData.m_38710_(this);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        foodData.m_38720_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        foodData.m_38715_(tag);
    }
}
