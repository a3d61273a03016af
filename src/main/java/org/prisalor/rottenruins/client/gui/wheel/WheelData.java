package org.prisalor.rottenruins.client.gui.wheel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.content.magic.base.StaffBase;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.MagicTypes;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.spell.IMagicBaseItem;
import org.prisalor.rottenruins.gameplay.magic.state.ManaAccount;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client-side data gather for the wheel HUD, read from the local player's
 * spell pool and mana.
 */
@OnlyIn(Dist.CLIENT)
public final class WheelData {

    /**
     * page and fromMapping always return exactly this many slots, one per wheel position.
     */
    public static final int SLOTS_PER_PAGE = 8;
    public static final int PAGES = 3;

    /**
     * An immutable snapshot of one wheel slot.
     *
     * <p>Empty slots have poolSlot -1, an EMPTY stack, null spell/type, empty
     * name/school/using strings, zero costs and cooldowns and the empty colour.
     * Occupied slots carry the resolved spell; active is false for passive spells.
     */
    public record Slot(
            int wheelIndex,
            int poolSlot,
            @NotNull ItemStack stack,
            @Nullable IMagicBaseItem spell,
            @Nullable MagicType type,
            boolean active,
            @NotNull String name,
            @NotNull String school,
            @NotNull String using,
            int manaCost,
            int cooldownTicks,
            float cooldownSeconds,
            float cooldownFrac,
            float[] color) {

        /** True when this wheel position points at a pool slot holding a spell. */
        public boolean occupied() {
            // All three must hold; empty slots built by slot() fail the first test because their
            // poolSlot is -1.
            return poolSlot >= 0 && !stack.m_41619_() && spell != null;
        }

        /** Null spell => not passive. */
        public boolean passive() {
            return spell != null && spell.isPassive();
        }

        @NotNull
        public ItemStack stack() {
            return stack;
        }

        @Nullable
        public IMagicBaseItem spell() {
            return spell;
        }

        @Nullable
        public MagicType type() {
            return type;
        }

        @NotNull
        public String name() {
            return name;
        }

        @NotNull
        public String school() {
            return school;
        }

        @NotNull
        public String using() {
            return using;
        }
    }

    /**
     * This one array is shared by every empty slot and by colorOf(null), so it must never be
     * modified.
     */
    private static final float[] EMPTY_COLOR = new float[]{0.30f, 0.38f, 0.56f};

    private WheelData() {}

    /** The client player's spell pool, or null without a player. */
    @Nullable
    public static SpellInventory pool() {
        Player p = Minecraft.m_91087_().f_91074_;
        return p == null ? null : MagicHandle.getPool(p);
    }

    /**
     * The client player's mana account, or null without a player.
     * {@link #mana()}, {@link #maxMana()} and {@link #manaFrac()} all derive from it.
     */
    @Nullable
    public static ManaAccount manaCap() {
        Player p = Minecraft.m_91087_().f_91074_;
        return p == null ? null : MagicHandle.getMana(p);
    }

    public static int mana() {
        ManaAccount mana = manaCap();
        return mana == null ? 0 : mana.getMana();
    }

    public static int maxMana() {
        ManaAccount mana = manaCap();
        // Floored at 1 so manaFrac never divides by zero. Without a player this is 1 while mana()
        // is 0.
        return mana == null ? 1 : Math.max(1, mana.getMaxMana());
    }

    public static float manaFrac() {
        // Capped at 1 when mana exceeds the maximum; 30 of 120 gives 0.25.
        return Math.min(1f, mana() / (float) Math.max(1, maxMana()));
    }

    /** The main-hand item is a StaffBase. */
    public static boolean holdingStaff() {
        Player p = Minecraft.m_91087_().f_91074_;
        return p != null && p.m_21205_().m_41720_() instanceof StaffBase;
    }

    /**
     * All 8 slots of a wheel page, by their configured pool mapping.
     * Unconfigured/invalid wheel positions come back as EMPTY slots.
     */
    public static Slot @NotNull [] page(int page) {
        SpellInventory pool = pool();
        int[] mapping = new int[SLOTS_PER_PAGE];
        for (int s = 0; s < SLOTS_PER_PAGE; s++) {
            // Without a pool every position maps to -1, which fromMapping turns into empty slots.
            mapping[s] = pool == null ? -1 : pool.getWheelSlot(page, s);
        }
        return fromMapping(mapping);
    }

    /**
     * Resolves a wheel-to-pool mapping into slots. Missing or invalid entries
     * come back as EMPTY slots. Side-effect-free.
     */
    public static Slot @NotNull [] fromMapping(int[] mapping) {
        SpellInventory pool = pool();
        Slot[] out = new Slot[SLOTS_PER_PAGE];
        for (int i = 0; i < SLOTS_PER_PAGE; i++) {
            // A null or short mapping fills the remaining positions with -1.
            int poolSlot = mapping != null && i < mapping.length ? mapping[i] : -1;
            // Indices the pool rejects, including -1, are never read and resolve to the empty
            // stack.
            ItemStack st = pool != null && pool.isValidSlot(poolSlot)
                    ? pool.getStackInSlot(poolSlot) : ItemStack.f_41583_;
            out[i] = slot(i, poolSlot, st, pool);
        }
        return out;
    }

    /**
     * Builds a slot for the given stack. A stack without a spell yields an EMPTY
     * slot; otherwise name, school, using, mana cost, cooldown and colour are
     * filled in, and active is false for passive spells.
     */
    @NotNull
    public static Slot slot(int wheelIndex, int poolSlot, @NotNull ItemStack s, @Nullable SpellInventory pool) {
        IMagicBaseItem spell = s.m_41619_() ? null : MagicStats.spellOf(s);
        if (spell == null) {
            // Reports poolSlot -1 whatever was passed in, so occupied() is false for it.
            return new Slot(wheelIndex, -1, ItemStack.f_41583_, null, null, false, "", "", "", 0, 0, 0f, 0f, EMPTY_COLOR);
        }
        MagicType type = spell.getMagicType();
        int magicId = 0;
        int cd = MagicStats.cooldownTicks(minecraftPlayer(), s);
        int remaining = 0;
        // Callers may pass null and the pool is then looked up again.
        SpellInventory effectivePool = pool != null ? pool : pool();
        if (effectivePool != null) {
            ResourceLocation id = MagicStats.magicId(s);
            remaining = effectivePool.getCooldownRemaining(id);
        }
        // 20 ticks per second, so 30 remaining ticks give 1.5 seconds.
        float cooldownSeconds = remaining / 20f;
        // Share of the cooldown still pending: 30 remaining of a 60-tick cooldown gives 0.5. It is
        // 0 when the spell has no cooldown and is capped at 1 when remaining exceeds cd.
        float cdFrac = cd <= 0 ? 0f : Math.min(1f, remaining / (float) Math.max(1, cd));
        boolean active = !spell.isPassive();
        return new Slot(
                wheelIndex, poolSlot, s, spell, type, active,
                s.m_41786_().getString(),
                schoolLabel(spell.getMagicTypes()),
                usingLabel(spell.getUsingType()),
                MagicStats.manaCost(minecraftPlayer(), s),
                cd, cooldownSeconds, cdFrac, colorOf(type));
    }

    /**
     * Active (non-passive) spells across the entire pool, in ascending pool-slot
     * order. Empty slots and passive spells are omitted.
     */
    public static Slot @NotNull [] activeSpellsFromPool() {
        SpellInventory pool = pool();
        if (pool == null) return new Slot[0];
        List<Slot> out = new ArrayList<>();
        int n = pool.getSlots();
        for (int i = 0; i < n; i++) {
            ItemStack st = pool.getStackInSlot(i);
            // Empty and non-spell stacks are skipped before a slot is built.
            if (st.m_41619_() || !MagicStats.isSpell(st)) continue;
            // wheelIndex -1 because these slots are not tied to any wheel position.
            Slot slot = slot(-1, i, st, pool);
            if (slot.active()) out.add(slot);
        }
        return out.toArray(new Slot[0]);
    }

    /**
     * True when at least one position on the given wheel page is bound to a
     * non-empty pool slot.
     */
    public static boolean hasAnyWheelSpell(int page) {
        SpellInventory pool = pool();
        if (pool == null) return false;
        for (int s = 0; s < SLOTS_PER_PAGE; s++) {
            int poolSlot = pool.getWheelSlot(page, s);
            // Any non-empty stack counts here. Unlike occupied(), no spell lookup is made.
            if (poolSlot >= 0 && !pool.getStackInSlot(poolSlot).m_41619_()) return true;
        }
        return false;
    }

    /** RGB in [0,1] for a magic school. */
    public static float[] colorOf(@Nullable MagicType type) {
        if (type == null) return EMPTY_COLOR;
        // There is no default case, so a new MagicType constant needs a case here or this switch
        // no longer compiles.
        return switch (type) {
            case FIRE -> new float[]{1.00f, 0.42f, 0.18f};
            case DEATH -> new float[]{0.85f, 0.30f, 0.95f};
            case VOID -> new float[]{0.55f, 0.35f, 1.00f};
            case MYSTERIOUS -> new float[]{0.40f, 0.80f, 1.00f};
            case NATURE -> new float[]{0.42f, 0.90f, 0.50f};
            case LIGHT -> new float[]{1.00f, 0.90f, 0.55f};
            case WATER -> new float[]{0.30f, 0.72f, 0.91f};
        };
    }

    public static int argb(@Nullable MagicType type, float alpha) {
        return argb(colorOf(type), alpha);
    }

    public static int argb(float[] c, float alpha) {
        // Each channel is rounded, then clamped to 0..255, so out-of-range inputs saturate instead
        // of spilling into the neighbouring byte. Alpha 0.5 gives 128.
        int a = Math.max(0, Math.min(255, Math.round(alpha * 255f)));
        int r = Math.max(0, Math.min(255, Math.round(c[0] * 255f)));
        int g = Math.max(0, Math.min(255, Math.round(c[1] * 255f)));
        int b = Math.max(0, Math.min(255, Math.round(c[2] * 255f)));
        // Packed as 0xAARRGGBB. An alpha of 128 or more makes the int negative.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Localized school labels of all types, joined with " / ". */
    public static String schoolLabel(MagicTypes types) {
        // Labels follow the order values() yields them; no types give an empty string.
        return types.values().stream()
                .map(WheelData::schoolLabel)
                .collect(Collectors.joining(" / "));
    }

    public static String schoolLabel(@Nullable MagicType type) {
        return type == null ? "" : WheelI18n.tr("rotten_ruins.wheel.school." + type.name().toLowerCase(Locale.ROOT));
    }

    public static String usingLabel(@Nullable UsingType using) {
        // There is no default case, so every UsingType constant needs a case here.
        return using == null ? "" : switch (using) {
            case IMMEDIATELY -> WheelI18n.tr("rotten_ruins.wheel.using.instant");
            case CHARGE -> WheelI18n.tr("rotten_ruins.wheel.using.charge");
            case KEEP -> WheelI18n.tr("rotten_ruins.wheel.using.channel");
        };
    }

    /** Seconds → "ready" label, whole seconds from 10s up, else one decimal. */
    public static String formatCooldown(float seconds) {
        if (seconds <= 0f) return WheelI18n.tr("rotten_ruins.wheel.ready");
        // Example: 12.4 shows "12s", while 9.96 stays below 10 and shows "10.0s" through %.1f
        // rounding. Locale.ROOT keeps the decimal point a dot.
        if (seconds >= 10f) return Math.round(seconds) + "s";
        return String.format(Locale.ROOT, "%.1fs", seconds);
    }

    @Nullable
    public static Player minecraftPlayer() {
        return Minecraft.m_91087_().f_91074_;
    }
}
