/*
 * Infection difficulty tiers, each with a fixed id in the infection namespace, and a reverse
 * lookup from an id back to its tier.
 */
package org.prisalor.rottenruins.api.infection.difficulty;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

import org.prisalor.rottenruins.core.infection.InfectionIds;

/**
 * 感染难度档位，ID 位于 infcore 命名空间（如 infcore:hard），与旧存档一致。
 */
public enum DifficultyType {
    EASY,
    NORMAL,
    HARD,
    INCOMPREHENSIBLE;

    /**
     * Built once per constant from the constant's lowercase name; for example, HARD gets the path
     * hard.
     */
    private final ResourceLocation id =
            ResourceLocation.fromNamespaceAndPath(InfectionIds.NAMESPACE, name().toLowerCase(Locale.ROOT));

    public ResourceLocation getId() {
        return id;
    }

    /** 未知 ID 返回 null。 */
    @Nullable
    public static DifficultyType byId(@Nullable ResourceLocation id) {
        // Linear scan over all constants; a null or unknown id matches nothing, so the result is
        // null.
        for (DifficultyType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }
}
