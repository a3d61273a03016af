/*
 * Lists the three rotten factions and gives each a fixed id plus three ResourceLocations in the
 * rotten_ruins namespace. It also tests whether a ResourceLocation names one of them.
 */
package org.prisalor.rottenruins.overworld.registry.entities.base;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * 腐朽阵营枚举
 */
public enum RottenFaction {
    HALL("hall"),
    CORRUPTION("corruption"),
    DEATH("death");

    /**
     * id is the path of the infectionType location and the only part that matches compares besides
     * the namespace.
     */
    private final String id;
    private final ResourceLocation infectionType;
    private final ResourceLocation infectionRuleType;
    private final ResourceLocation evolutionRuleType;

    RottenFaction(String id) {
        this.id = id;
        // For CORRUPTION these are rotten_ruins:corruption, rotten_ruins:corruption_inf and
        // rotten_ruins:corruption_evo.
        this.infectionType = ResourceLocation.fromNamespaceAndPath("rotten_ruins", id);
        this.infectionRuleType = ResourceLocation.fromNamespaceAndPath("rotten_ruins", id + "_inf");
        this.evolutionRuleType = ResourceLocation.fromNamespaceAndPath("rotten_ruins", id + "_evo");
    }

    public String id() {
        return this.id;
    }

    public ResourceLocation infectionType() {
        return this.infectionType;
    }

    public ResourceLocation infectionRuleType() {
        return this.infectionRuleType;
    }

    public ResourceLocation evolutionRuleType() {
        return this.evolutionRuleType;
    }

    /**
     * Null gives false; only the infectionType form matches, since m_135827_ must be rotten_ruins
     * and m_135815_ must equal id exactly, so rotten_ruins:hall_inf does not match HALL.
     */
    public boolean matches(@Nullable ResourceLocation type) {
        return type != null
                && "rotten_ruins".equals(type.m_135827_())
                && this.id.equals(type.m_135815_());
    }

    public static boolean isHall(@Nullable ResourceLocation type) {
        return HALL.matches(type);
    }

    public static boolean isCorruption(@Nullable ResourceLocation type) {
        return CORRUPTION.matches(type);
    }

    public static boolean isDeath(@Nullable ResourceLocation type) {
        return DEATH.matches(type);
    }

    /**
     * True for any of the three infectionType locations and for nothing else.
     */
    public static boolean isOurs(@Nullable ResourceLocation type) {
        return HALL.matches(type) || CORRUPTION.matches(type) || DEATH.matches(type);
    }
}
