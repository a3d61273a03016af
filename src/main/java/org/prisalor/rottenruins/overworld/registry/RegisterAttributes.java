/*
 * Declares the mod's player attributes on one deferred register: a general spell power, one spell
 * power per magic school, and mana and casting stats with their own defaults and ranges. Each
 * school attribute is also indexed by MagicType in BY_TYPE as it is created, which is what
 * spellPowerOf reads. addToPlayers runs on the mod event bus and attaches every queued entry to
 * the player entity type. valueOf then reads a player's current value, with a fallback.
 */
package org.prisalor.rottenruins.overworld.registry;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.core.magic.model.MagicType;

/**
 * 法术威力属性：总体威力与每个系别各一项，全部挂到玩家身上。
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.MOD)
public class RegisterAttributes {
    /**
     * Entries are queued in field order, and addToPlayers walks this same register, so any
     * attribute added through power() or magic() reaches players with no extra wiring.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "rotten_ruins");

    /** Filled by the school fields below, so it must be declared above them. */
    private static final Map<MagicType, RegistryObject<Attribute>> BY_TYPE = new EnumMap<>(MagicType.class);

    /**
     * Base 0 (MagicMath.BASE_SPELL_POWER), never below 0. The description id is the lang key
     * attribute.name.rotten_ruins.<name>. Synced so the client tooltip sees the same value.
     */
    private static RegistryObject<Attribute> power(String name) {
        // RangedAttribute keeps each value inside its range, so modifiers that would push a
        // school's power to 2000 leave it at 1024.
        return ATTRIBUTES.register(name, () ->
                new RangedAttribute("attribute.name.rotten_ruins." + name, 0.0D, 0.0D, 1024.0D).m_22084_(true));
    }

    private static RegistryObject<Attribute> school(MagicType type) {
        // Locale.ROOT keeps the lowercased name the same whatever the system locale is.
        // MagicType.FIRE becomes spell_power_fire, which gives the lang key
        // attribute.name.rotten_ruins.spell_power_fire.
        RegistryObject<Attribute> attribute = power("spell_power_" + type.name().toLowerCase(Locale.ROOT));
        // Only school() writes to BY_TYPE, so the general SPELL_POWER is not in it.
        BY_TYPE.put(type, attribute);
        return attribute;
    }

    public static final RegistryObject<Attribute> SPELL_POWER = power("spell_power");
    public static final RegistryObject<Attribute> SPELL_POWER_WATER = school(MagicType.WATER);
    public static final RegistryObject<Attribute> SPELL_POWER_FIRE = school(MagicType.FIRE);
    public static final RegistryObject<Attribute> SPELL_POWER_DEATH = school(MagicType.DEATH);
    public static final RegistryObject<Attribute> SPELL_POWER_NATURE = school(MagicType.NATURE);
    public static final RegistryObject<Attribute> SPELL_POWER_LIGHT = school(MagicType.LIGHT);
    public static final RegistryObject<Attribute> SPELL_POWER_VOID = school(MagicType.VOID);
    public static final RegistryObject<Attribute> SPELL_POWER_MYSTERIOUS = school(MagicType.MYSTERIOUS);

    // 法力与施法：基础值即玩家的默认数值（MagicMath 的 BASE_*），MagicStats 读取
    private static RegistryObject<Attribute> magic(String name, double base, double min, double max) {
        // Same shape as power(), but the caller picks the default and the bounds. For MAGIC_SLOTS,
        // a value of 0 is raised to the minimum 1 and a value of 100 is lowered to 64.
        return ATTRIBUTES.register(name, () ->
                new RangedAttribute("attribute.name.rotten_ruins." + name, base, min, max).m_22084_(true));
    }

    /**
     * The floor is 1 rather than 0, so the clamped mana cap stays at least 1 whatever modifiers
     * apply.
     */
    public static final RegistryObject<Attribute> MAX_MANA = magic("max_mana", 1000.0D, 1.0D, 1000000.0D);
    public static final RegistryObject<Attribute> MANA_REGENERATION = magic("mana_regeneration", 1.0D, 0.0D, 1024.0D);
    /** Factor on the kill refund: 1.0 returns the victim's full max health as mana. */
    public static final RegistryObject<Attribute> MANA_RESTORE = magic("mana_restore", 1.0D, 0.0D, 1024.0D);
    public static final RegistryObject<Attribute> MAGIC_SLOTS = magic("magic_slots", 5.0D, 1.0D, 64.0D);
    /** Fraction of cooldowns removed; MagicMath caps it at 0.5. */
    public static final RegistryObject<Attribute> COOLDOWN_REDUCTION = magic("cooldown_reduction", 0.0D, 0.0D, 1.0D);

    /** The power attribute of one school. */
    public static RegistryObject<Attribute> spellPowerOf(MagicType type) {
        // EnumMap.get returns null for a school that has no field above.
        return BY_TYPE.get(type);
    }

    /** The player's current value of the attribute, or fallback when it is unregistered or absent. */
    public static double valueOf(Player player, RegistryObject<Attribute> attribute, double fallback) {
        // isPresent() is false until the register has been filled, so calls made before
        // registration get the fallback instead of an exception from get().
        if (player == null || attribute == null || !attribute.isPresent()) return fallback;
        // The instance is null when the entity does not carry this attribute, and the next line
        // turns that case into the fallback.
        AttributeInstance instance = player.m_21051_(attribute.get());
        return instance == null ? fallback : instance.m_22135_();
    }

    /** Every player carries all spell power attributes at their base value. */
    @SubscribeEvent
    public static void addToPlayers(EntityAttributeModificationEvent event) {
        // Walks every entry of ATTRIBUTES, not only the spell power ones, so the mana, slot and
        // cooldown attributes are attached too, each at its own default.
        for (RegistryObject<Attribute> attribute : ATTRIBUTES.getEntries()) {
            event.add(EntityType.f_20532_, attribute.get());
        }
    }
}
