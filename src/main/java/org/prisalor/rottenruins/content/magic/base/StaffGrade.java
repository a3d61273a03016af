/*
 * Defines the three staff grades, each pairing a stored string id with a spell bonus and a
 * translation key built from that id. byId maps a stored id back to its grade.
 */
package org.prisalor.rottenruins.content.magic.base;

import org.jetbrains.annotations.NotNull;

/** 魔杖等级 (普通 / 史诗 / 传奇)。
 *
 *  不同等级提供不同的 spellBonus。*/
public enum StaffGrade {
    COMMON("common", 0.0f),
    EPIC("epic", 2.0f),
    LEGENDARY("legendary", 4.0f);

    private final String id;
    private final float spellBonus;

    StaffGrade(String id, float spellBonus) {
        this.id = id;
        this.spellBonus = spellBonus;
    }

    @NotNull
    public String getId() {
        return id;
    }

    public float spellBonus() {
        return spellBonus;
    }

    @NotNull
    public String getTranslationKey() {
        return "staff_grade.rotten_ruins." + id;
    }

    /** 按 id 查找等级; 未知 id 回退为 COMMON。*/
    public static @NotNull StaffGrade byId(@NotNull String id) {
        // This is a linear, case-sensitive exact match, so an id like "Epic" or an empty string
        // falls through to COMMON.
        for (StaffGrade g : values()) {
            if (g.id.equals(id)) return g;
        }
        return COMMON;
    }
}
