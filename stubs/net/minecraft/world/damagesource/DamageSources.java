// Stand-in for Minecraft's DamageSources: makes DamageSources from the "minecraft:damage_type" registry of a RegistryAccess.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        // Reading a DamageTypes key registers the vanilla types before the first look-up.
        java.util.Objects.requireNonNull(DamageTypes.f_268515_);
        this.damageTypes = registryAccess.m_175515_(Registries.f_268580_);
    }

    /** source(key) */
    public DamageSource m_269079_(ResourceKey<DamageType> key) {
        // Builds a new DamageSource on every call; Minecraft builds fixed sources such as fall,
        // generic and magic once in its constructor and returns those same instances.
        return new DamageSource(damageTypes.m_246971_(key));
    }

    private DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(damageTypes.m_246971_(key), entity);
    }

    private DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(damageTypes.m_246971_(key), direct, causing);
    }

    /** fall */
    public DamageSource m_268989_() {
        return m_269079_(DamageTypes.f_268671_);
    }

    /** drown */
    public DamageSource m_269063_() {
        return m_269079_(DamageTypes.f_268722_);
    }

    /** generic */
    public DamageSource m_269264_() {
        return m_269079_(DamageTypes.Reg.GENERIC);
    }

    /** magic */
    public DamageSource m_269425_() {
        return m_269079_(DamageTypes.f_268515_);
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        return source(DamageTypes.Reg.MOB_ATTACK, mob);
    }

    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return source(DamageTypes.f_268464_, player);
    }

    /** arrow */
    public DamageSource m_269418_(AbstractArrow arrow, @Nullable Entity owner) {
        return source(DamageTypes.Reg.ARROW, arrow, owner);
    }

    /** thrown */
    public DamageSource m_269390_(Entity projectile, @Nullable Entity thrower) {
        return source(DamageTypes.Reg.THROWN, projectile, thrower);
    }

    /** indirectMagic */
    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) {
        return source(DamageTypes.f_268530_, direct, causing);
    }

    /** sonicBoom (the one-entity factory the project calls; meaning inferred, see notes) */
    public DamageSource m_269285_(Entity attacker) {
        return source(DamageTypes.Reg.SONIC_BOOM, attacker);
    }

    /** explosion(direct, causing): player_explosion when the cause is a player */
    public DamageSource m_269036_(@Nullable Entity direct, @Nullable Entity causing) {
        // Picks player_explosion only for a player cause; Minecraft picks it whenever both
        // entities are non-null, so a creeper's blast counts too.
        return source(causing instanceof Player ? DamageTypes.Reg.PLAYER_EXPLOSION : DamageTypes.Reg.EXPLOSION, direct, causing);
    }
}
