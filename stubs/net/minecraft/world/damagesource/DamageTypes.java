// Stand-in for Minecraft's DamageTypes: the vanilla damage type keys, each registered with its vanilla definition.
package net.minecraft.world.damagesource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    /** MAGIC */
    ResourceKey<DamageType> f_268515_ = Reg.add("magic", new DamageType("magic", 0.0F));
    /** FREEZE */
    ResourceKey<DamageType> f_268444_ = Reg.add("freeze", new DamageType("freeze", 0.0F, DamageEffects.FREEZING));
    /** INDIRECT_MAGIC */
    ResourceKey<DamageType> f_268530_ = Reg.add("indirect_magic", new DamageType("indirectMagic", 0.0F));
    /** WITHER */
    ResourceKey<DamageType> f_268493_ = Reg.add("wither", new DamageType("wither", 0.0F));
    /** DRAGON_BREATH */
    ResourceKey<DamageType> f_268482_ = Reg.add("dragon_breath", new DamageType("dragonBreath", 0.0F));
    /** FALL */
    ResourceKey<DamageType> f_268671_ = Reg.add("fall", new DamageType("fall", 0.0F));
    /** DROWN */
    ResourceKey<DamageType> f_268722_ = Reg.add("drown", new DamageType("drown", 0.0F, DamageEffects.DROWNING));
    /** PLAYER_ATTACK */
    ResourceKey<DamageType> f_268464_ = Reg.add("player_attack", new DamageType("player", 0.1F));

    /** The vanilla types the stand-in DamageSources makes (the project does not name their keys). */
    final class Reg {
        /**
         * Minecraft declares these keys as fields of DamageTypes itself, not of a nested class.
         */
        public static final ResourceKey<DamageType> GENERIC = add("generic", new DamageType("generic", 0.0F));
        public static final ResourceKey<DamageType> MOB_ATTACK = add("mob_attack", new DamageType("mob", 0.1F));
        public static final ResourceKey<DamageType> ARROW = add("arrow", new DamageType("arrow", 0.1F));
        public static final ResourceKey<DamageType> THROWN = add("thrown", new DamageType("thrown", 0.1F));
        public static final ResourceKey<DamageType> EXPLOSION = add("explosion", new DamageType("explosion", DamageScaling.ALWAYS, 0.1F));
        public static final ResourceKey<DamageType> PLAYER_EXPLOSION = add("player_explosion", new DamageType("explosion.player", DamageScaling.ALWAYS, 0.1F));
        public static final ResourceKey<DamageType> SONIC_BOOM = add("sonic_boom", new DamageType("sonic_boom", DamageScaling.ALWAYS, 0.0F));
        public static final ResourceKey<DamageType> STARVE = add("starve", new DamageType("starve", 0.0F));

        /**
         * Registers on first class load and never replaces an entry already present; in Minecraft
         * these types come from data packs, and fall also carries a fall-variant death message
         * type.
         */
        static ResourceKey<DamageType> add(String name, DamageType type) {
            ResourceLocation id = new ResourceLocation("minecraft", name);
            MappedRegistry<DamageType> reg = BuiltInRegistries.registry(Registries.f_268580_);
            if (!reg.m_7804_(id)) reg.put(id, type);
            return ResourceKey.m_135785_(Registries.f_268580_, id);
        }
    }
}
