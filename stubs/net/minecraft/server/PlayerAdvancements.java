// Stand-in for Minecraft's PlayerAdvancements: one player's advancement progress; listens on the criterion triggers for unfinished criteria, grants rewards when an advancement completes and announces it in chat when its display says so.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.CriterionProgress;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();
    private ServerPlayer player;

    /**
     * Progress is kept only in memory; Minecraft's PlayerAdvancements also loads it from and saves
     * it to a JSON file per player.
     */
    public PlayerAdvancements(ServerAdvancementManager manager, ServerPlayer player) {
        this.player = player;
        m_135981_(manager);
    }

    /** setPlayer */
    public void m_135979_(ServerPlayer player) { this.player = player; }

    /** stopListening */
    public void m_135978_() {
        for (Advancement advancement : progress.keySet()) listen(advancement, false);
    }

    /** reload: progress follows the manager's advancements; criteria already granted stay granted (by advancement id) */
    public void m_135981_(ServerAdvancementManager manager) {
        m_135978_();
        Map<ResourceLocation, List<String>> granted = new HashMap<>();
        progress.forEach((advancement, held) -> granted.put(advancement.m_138327_(), advancement.m_138325_().keySet().stream()
                .filter(name -> held.m_8214_(name) != null && held.m_8214_(name).m_8193_()).toList()));
        progress.clear();
        for (Advancement advancement : manager.m_136028_()) {
            granted.getOrDefault(advancement.m_138327_(), List.of()).forEach(m_135996_(advancement)::m_8196_);
            if (advancement.m_138325_().isEmpty()) {
                m_135988_(advancement, "");
                advancement.m_138321_().m_9989_(player);
            }
            listen(advancement, true);
        }
    }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> {
            AdvancementProgress started = new AdvancementProgress();
            started.m_8197_(a.m_138325_(), a.m_138329_());
            return started;
        });
    }

    /** award: grants one criterion; when the advancement becomes done its rewards are given and, if its display announces, every player is told */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress held = m_135996_(advancement);
        boolean wasDone = held.m_8193_();
        if (!held.m_8196_(criterion)) return false;
        // No advancement update packet is sent to the client here, as Minecraft's flushDirty does
        // after a grant.
        listen(advancement, true);
        if (!wasDone && held.m_8193_()) {
            advancement.m_138321_().m_9989_(player);
            DisplayInfo display = advancement.m_138320_();
            // The announceAdvancements game rule is not checked here; in Minecraft a false rule
            // keeps this chat message from being sent.
            if (display != null && display.m_14996_()) player.f_8924_.m_6846_().m_240416_(Component.m_237110_(
                    "chat.type.advancement." + display.m_14992_().m_15548_(), player.m_5446_(), advancement.m_138330_()), false);
        }
        return true;
    }

    /** Listens on the triggers of the unfinished criteria of an unfinished advancement (when active); stops listening on the rest. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void listen(Advancement advancement, boolean active) {
        AdvancementProgress held = m_135996_(advancement);
        advancement.m_138325_().forEach((name, criterion) -> {
            CriterionProgress criterionProgress = held.m_8214_(name);
            CriterionTriggerInstance instance = criterion.m_11416_();
            CriterionTrigger trigger = instance == null ? null : CriteriaTriggers.m_10597_(instance.m_7294_());
            if (trigger == null || criterionProgress == null) return;
            CriterionTrigger.Listener listener = new CriterionTrigger.Listener(instance, advancement, name);
            if (active && !held.m_8193_() && !criterionProgress.m_8193_()) trigger.m_6467_(this, listener);
            else trigger.m_6468_(this, listener);
        });
    }
}
