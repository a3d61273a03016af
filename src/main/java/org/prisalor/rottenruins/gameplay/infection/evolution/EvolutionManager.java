/*
 * Converts a living entity into new ones by the rules in the current InfectionRules snapshot. When
 * the entity's type has no rule of the given type, it falls back to tiers registered in code,
 * which sit in a static map that rule reloads leave alone. Results are built at the source,
 * optionally with its saved data and equipment, and added to the level. Only after that is the
 * source removed and one EntityEvolveEvent sent per result. Registry lookups and the event hook go
 * through InfectionRuntime's services.
 */
package org.prisalor.rottenruins.gameplay.infection.evolution;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

import org.prisalor.rottenruins.api.infection.event.EntityEvolveEvent;
import org.prisalor.rottenruins.core.infection.evolution.EvolutionEntry;
import org.prisalor.rottenruins.core.infection.evolution.EvolutionTarget;
import org.prisalor.rottenruins.core.infection.evolution.InfectionFallback;
import org.prisalor.rottenruins.core.infection.rules.InfectionRules;
import org.prisalor.rottenruins.core.infection.rules.WeightedSelection;
import org.prisalor.rottenruins.gameplay.infection.InfectionRuntime;

/**
 * Entity conversion by the published infcore_evolution rules. A source with no rule of the type
 * falls back to the code-registered tiers, chosen by the source's volume.
 */
public final class EvolutionManager {
    /**
     * Kept apart from InfectionRules, so a datapack reload never drops them.
     */
    private static final Map<ResourceLocation, List<InfectionFallback<EntityType<?>>>> FALLBACKS =
            new ConcurrentHashMap<>();

    /** Saved keys a converted entity must not take over from its source. */
    private static final List<String> NOT_INHERITED = List.of(
            "UUID", "Health", "DeathTime", "HurtTime", "HurtByTimestamp", "Attributes", "Brain", "id");

    private EvolutionManager() {
    }

    /** Adds a fallback tier for this rule type; tiers are tried in registration order. */
    public static void registerFallback(ResourceLocation ruleType, InfectionFallback<EntityType<?>> fallback) {
        // Each rule type gets a CopyOnWriteArrayList, so a registration during applyEvolution's
        // loop does not disturb an iteration already running. A fallback added twice is kept
        // twice.
        FALLBACKS.computeIfAbsent(ruleType, key -> new CopyOnWriteArrayList<>()).add(fallback);
    }

    public static List<InfectionFallback<EntityType<?>>> getFallbacks(ResourceLocation ruleType) {
        // Returns an unmodifiable copy, empty for an unknown type, so callers cannot change the
        // registered tiers.
        return List.copyOf(FALLBACKS.getOrDefault(ruleType, List.of()));
    }

    public static int getEntryCount() {
        return InfectionRules.current().evolution().size();
    }

    public static boolean hasEvolveRule(EntityType<?> type, ResourceLocation ruleType) {
        return entry(type, ruleType) != null;
    }

    public static List<EvolutionTarget> getEvolutionTargets(EntityType<?> type, ResourceLocation ruleType) {
        EvolutionEntry entry = entry(type, ruleType);
        return entry == null ? List.of() : entry.results();
    }

    /** Re-reads the rule files of the running server. */
    public static void forceReload() {
        InfectionRules.reload();
    }

    /**
     * Replaces the entity with a target of its rule, or with the first fallback tier its volume
     * matches. Returns false, changing nothing, when the entity is already removed (someone else
     * converted it) or neither a rule nor a fallback gives a living result. A player is never
     * removed.
     */
    public static boolean applyEvolution(ServerLevel level, LivingEntity entity, ResourceLocation ruleType) {
        // Checked before anything is built, so an entity that is already removed yields no results
        // at all.
        if (entity.m_213877_()) {
            return false;
        }
        List<LivingEntity> results = new ArrayList<>();
        EvolutionEntry entry = entry(entity.m_6095_(), ruleType);
        if (entry != null) {
            // The rule path makes at most one result, using the rule's keepNbt and keepEquipment
            // flags.
            EvolutionTarget target = WeightedSelection.pick(entry.results(), EvolutionTarget::weight,
                    level.f_46441_::m_188503_);
            // A target id that does not name a registered type gives no result, and the method
            // then returns false.
            EntityType<?> type = target == null ? null : entityType(target.target());
            LivingEntity result = type == null ? null : create(level, entity, type, entry.keepNbt(), entry.keepEquipment());
            if (result != null) {
                results.add(result);
            }
        } else {
            // Volume is the first size value squared times the second: 0.6 and 1.8 give 0.648,
            // which each tier's matches tests in registration order.
            double volume = entity.m_20205_() * entity.m_20205_() * entity.m_20206_();
            for (InfectionFallback<EntityType<?>> fallback : FALLBACKS.getOrDefault(ruleType, List.of())) {
                if (!fallback.matches(volume)) {
                    continue;
                }
                // The first matching tier creates count copies with no saved data or equipment.
                // The loop stops there even if none could be created, so later tiers are never
                // tried.
                for (int i = 0; i < fallback.count(); i++) {
                    LivingEntity result = create(level, entity, fallback.target(), false, false);
                    if (result != null) {
                        results.add(result);
                    }
                }
                break;
            }
        }
        if (results.isEmpty()) {
            return false;
        }
        // Results the level refuses are dropped; if all are refused, the method returns false and
        // the source stays in place.
        results.removeIf(result -> !level.m_7967_(result));
        if (results.isEmpty()) {
            return false;
        }
        // A player is never removed, so converting one adds the results beside it.
        if (!(entity instanceof Player)) {
            entity.m_146870_();
        }
        for (LivingEntity result : results) {
            // One event per added result, each naming the same source, sent after the removal
            // step.
            InfectionRuntime.services().afterEvolution(new EntityEvolveEvent(level, entity, result));
        }
        return true;
    }

    private static EvolutionEntry entry(EntityType<?> type, ResourceLocation ruleType) {
        ResourceLocation id = InfectionRuntime.services().entityId(type);
        // A type with no id has no rule, so its entity goes to the fallbacks.
        return id == null ? null : InfectionRules.current().evolution().get(ruleType.toString(), id.toString());
    }

    /** Forge answers the default type for an unknown id; only a type registered under the id counts. */
    private static EntityType<?> entityType(String target) {
        ResourceLocation id = ResourceLocation.m_135820_(target);
        EntityType<?> type = id == null ? null : InfectionRuntime.services().entity(id);
        return type != null && id.equals(InfectionRuntime.services().entityId(type)) ? type : null;
    }

    /** A new living entity of the type where the source stands, or null when the type makes none. */
    private static LivingEntity create(ServerLevel level, LivingEntity source, EntityType<?> type,
                                       boolean keepNbt, boolean keepEquipment) {
        // A type whose instance is not a LivingEntity gives null, which the callers skip.
        Entity created = type.m_20615_(level);
        if (!(created instanceof LivingEntity result)) {
            return null;
        }
        if (keepNbt) {
            CompoundTag tag = source.m_20240_(new CompoundTag());
            // These keys are stripped from the saved tag before loading, so the new entity keeps
            // its own UUID, health, attributes and brain instead of taking the source's.
            NOT_INHERITED.forEach(tag::m_128473_);
            result.m_20258_(tag);
        }
        // Placement comes after the tag is loaded, so the source's current position overrides any
        // position stored in the tag.
        result.m_7678_(source.m_20185_(), source.m_20186_(), source.m_20189_(), source.m_146908_(), source.m_146909_());
        if (source.m_8077_()) {
            result.m_6593_(source.m_7770_());
        }
        if (keepEquipment) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                // Every slot is copied, empty ones included, so whatever the result held in any
                // slot is overwritten.
                result.m_8061_(slot, source.m_6844_(slot).m_41777_());
            }
        }
        if (source instanceof Mob mob && mob.m_21532_() && result instanceof Mob resultMob) {
            resultMob.m_21530_();
        }
        return result;
    }
}
