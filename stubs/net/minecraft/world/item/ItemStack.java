// Stand-in for Minecraft's ItemStack: an item, a count and an NBT tag (damage in "Damage", enchantments in "Enchantments", name in "display"), with Forge capabilities.
package net.minecraft.world.item;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public final class ItemStack extends CapabilityProvider<ItemStack> {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    /** ATTRIBUTE_MODIFIER_FORMAT */
    public static final DecimalFormat f_41584_ = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;
    @Nullable private CompoundTag capNBT;

    public ItemStack(@Nullable ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) { this(item, count, null); }

    public ItemStack(@Nullable ItemLike item, int count, @Nullable CompoundTag capNBT) {
        super(ItemStack.class, true);
        this.item = item == null ? null : item.m_5456_();
        // A damageable item gets no Damage entry when a stack is built here, so a new tool's tag
        // stays null, unlike Minecraft, which writes Damage 0 into the tag at construction.
        this.count = count;
        this.capNBT = capNBT;
        forgeInit();
    }

    private ItemStack(CompoundTag saved) {
        super(ItemStack.class, true);
        this.capNBT = saved.m_128441_("ForgeCaps") ? saved.m_128469_("ForgeCaps") : null;
        ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
        this.item = id == null ? null : BuiltInRegistries.f_257033_.m_7745_(id);
        this.count = saved.m_128445_("Count");
        if (saved.m_128425_("tag", 10)) {
            this.tag = saved.m_128469_("tag").m_6426_();
            if (item != null && item.isDamageable(this)) m_41721_(m_41773_());
        }
        forgeInit();
    }

    private void forgeInit() {
        if (item == null || item == Items.f_41852_) return;
        ICapabilityProvider parent = item.initCapabilities(this, capNBT);
        gatherCapabilities(parent);
        if (capNBT != null) deserializeCaps(capNBT);
    }

    /** of: reads the "id", "Count", "tag" layout; empty on failure */
    public static ItemStack m_41712_(CompoundTag saved) {
        try { return new ItemStack(saved); } catch (RuntimeException e) { return f_41583_; }
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null && !caps.m_128456_()) out.m_128365_("ForgeCaps", caps);
        return out;
    }

    /** isEmpty */
    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }
    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    /** inventoryTick: the item's own tick while the stack sits in an entity's inventory */
    public void m_41666_(net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
        if (!m_41619_()) item.m_6883_(this, level, entity, slot, selected);
    }
    /** is(Item) */
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    /** is(TagKey): asks the item registry's tag store */
    public boolean m_204117_(TagKey<Item> key) { return BuiltInRegistries.f_257033_.m_263177_(m_41720_()).m_203656_(key); }
    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    /** setCount */
    public void m_41764_(int count) { this.count = count; }
    /** grow */
    public void m_41769_(int n) { this.count += n; }
    /** shrink */
    public void m_41774_(int n) { this.count -= n; }
    /** split */
    public ItemStack m_41620_(int n) {
        int taken = Math.min(n, m_41613_());
        ItemStack out = m_255036_(taken);
        m_41774_(taken);
        return out;
    }
    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(m_41720_(), count, serializeCaps());
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }
    /** copyWithCount */
    public ItemStack m_255036_(int n) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = m_41777_();
        copy.m_41764_(n);
        return copy;
    }
    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().getMaxStackSize(this); }
    /** isStackable */
    public boolean m_41753_() { return m_41741_() > 1 && (!m_41763_() || !m_41768_()); }

    /** getTag */
    @Nullable public CompoundTag m_41783_() { return tag; }
    /** getOrCreateTag */
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    /** setTag */
    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
        if (m_41720_().isDamageable(this)) m_41721_(m_41773_());
    }
    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    /** getTagElement */
    @Nullable public CompoundTag m_41737_(String key) { return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null; }

    /** isDamageableItem */
    public boolean m_41763_() {
        if (m_41619_() || !m_41720_().isDamageable(this)) return false;
        return tag == null || !tag.m_128471_("Unbreakable");
    }
    /** isDamaged */
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }
    /** getDamageValue */
    public int m_41773_() { return m_41720_().getDamage(this); }
    /** setDamageValue */
    public void m_41721_(int damage) { m_41720_().setDamage(this, damage); }
    /** getMaxDamage */
    public int m_41776_() { return m_41720_().getMaxDamage(this); }

    /** hurt: adds damage and answers whether the stack broke (the Unbreaking chance is left out) */
    public boolean m_220157_(int amount, RandomSource random, @Nullable ServerPlayer player) {
        if (!m_41763_()) return false;
        // A zero or negative amount changes nothing in this stub, unlike Minecraft, which adds a
        // negative amount to the damage and so lowers it.
        if (amount <= 0) return false;
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= m_41776_();
    }
    /** hurtAndBreak: damages the stack of a living entity (not in creative, not on the client) and breaks it at max damage */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || entity instanceof Player p && p.m_150110_().f_35937_ || !m_41763_()) return;
        amount = m_41720_().damageItem(this, amount, entity, onBroken);
        if (m_220157_(amount, entity.m_217043_(), entity instanceof ServerPlayer sp ? sp : null)) {
            // No item-broken statistic is awarded to a player here, unlike Minecraft.
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    /** getHoverName: the custom name in display.Name, else the item's name */
    public Component m_41786_() {
        CompoundTag display = m_41737_("display");
        if (display != null && display.m_128425_("Name", 8)) {
            // In this stub, a Name that parses to null stays in the tag and a parse error is not
            // caught. Minecraft instead removes such a Name and falls back to the item's name.
            Component name = Component.Serializer.m_130701_(display.m_128461_("Name"));
            if (name != null) return name;
        }
        return m_41720_().m_7626_(this);
    }

    /**
     * getTooltipLines: the hover name, the item's own lines (appendHoverText, given the player's level), then Forge's
     * ItemTooltipEvent, whose listeners edit the list.
     */
    public java.util.List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        // This stub gathers only these lines, unlike Minecraft, which also colours the name by
        // rarity and adds enchantment and attribute-modifier lines, plus durability and id lines
        // with advanced tooltips.
        java.util.List<Component> lines = new java.util.ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    /** getEnchantmentTags */
    public ListTag m_41785_() { return tag != null ? tag.m_128437_("Enchantments", 10) : new ListTag(); }
    /** enchant: appends {id, lvl} to the "Enchantments" list */
    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag t = m_41784_();
        if (!t.m_128425_("Enchantments", 9)) t.m_128365_("Enchantments", new ListTag());
        t.m_128437_("Enchantments", 10).add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(enchantment), level));
    }

    /** use */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    /** useOn */
    public InteractionResult m_41661_(UseOnContext context) { return m_41720_().m_6225_(context); }
    /** finishUsingItem */
    public ItemStack m_41671_(Level level, LivingEntity entity) { return m_41720_().m_5922_(this, level, entity); }
    /** onUseTick */
    public void m_41731_(Level level, LivingEntity entity, int remaining) { m_41720_().m_5929_(level, entity, this, remaining); }

    /** releaseUsing */
    public void m_41674_(Level level, LivingEntity entity, int timeLeft) { m_41720_().m_5551_(this, level, entity, timeLeft); }
    /** getUseDuration */
    public int m_41779_() { return m_41720_().m_8105_(this); }
    /** getUseAnimation */
    public UseAnim m_41780_() { return m_41720_().m_6164_(this); }
    /** hurtEnemy */
    public void m_41640_(LivingEntity target, Player attacker) { m_41720_().m_7579_(this, target, attacker); }
    public boolean canPerformAction(ToolAction action) { return !m_41619_() && m_41720_().canPerformAction(this, action); }
    /** getAttributeModifiers(slot): what the stack adds to its holder's attributes in that slot (Forge asks the item) */
    public com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> m_41638_(net.minecraft.world.entity.EquipmentSlot slot) {
        // A tag's AttributeModifiers list is ignored and no ItemAttributeModifierEvent is posted
        // here. In Minecraft the tag list replaces the item's modifiers, and Forge listeners may
        // edit the result.
        return m_41619_() ? com.google.common.collect.ImmutableMultimap.of() : m_41720_().getAttributeModifiers(slot, this);
    }

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }
    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        // Capabilities are not compared in this stub, unlike Forge, which also requires the two
        // stacks' capabilities to be compatible.
        return a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag);
    }
    /** matches */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return !a.m_41619_() && !b.m_41619_() && a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
