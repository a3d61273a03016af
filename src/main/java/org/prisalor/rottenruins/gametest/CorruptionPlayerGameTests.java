/*
 * Runs two game tests on how CorruptionPlayerEntity picks its skin identity. One checks that
 * getSkinPlayerId falls back to the custom name when no explicit id is set, and that an explicit
 * id, model and texture survive a save and load into a new entity. The other posts an
 * EntityEvolveEvent for a player with no custom name. The result must then carry the player's UUID
 * string as its skin id and the player's name as its custom name.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.api.infection.event.EntityEvolveEvent;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionPlayerEntity;

/**
 * Contracts for the player skin host's identity and event-driven inheritance.
 */
@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class CorruptionPlayerGameTests {
    /**
     * Naming the mob "Notch" makes the skin id read "Notch". An explicit UUID string set
     * afterwards is the id the restored copy must match.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "player_skin")
    public static void identityAndDefaultAppearanceSurviveSave(GameTestHelper helper) {
        var type = CorruptionEntityTypes.CORRUPTION_PLAYER.get();
        CorruptionPlayerEntity original = type.m_20615_(helper.m_177100_());
        original.m_6593_(Component.m_237113_("Notch"));
        helper.m_246336_("Notch".equals(original.getSkinPlayerId()), "Named mobs must resolve player names");

        original.setSkinPlayerId("069a79f4-44e9-4726-a5be-fca90e38aaf5");
        CorruptionPlayerEntity restored = type.m_20615_(helper.m_177100_());
        // restored is a second entity of the same type, loaded through m_20258_ from the tag
        // written through m_20240_ on original.
        restored.m_20258_(original.m_20240_(new CompoundTag()));

        helper.m_246336_(original.getSkinPlayerId().equals(restored.getSkinPlayerId()), "Save skin identity");
        helper.m_246336_(original.model().equals(restored.model()) && original.texture().equals(restored.texture()),
                "Default appearance must stay stable after loading");

        // An empty id must hand lookup back to the custom name. After the name is set to null, the
        // id must be empty, which the message calls using bundled skins.
        restored.setSkinPlayerId("");
        restored.m_6593_(Component.m_237113_("Dinnerbone"));
        helper.m_246336_("Dinnerbone".equals(restored.getSkinPlayerId()), "Clearing identity must restore name lookup");
        restored.m_6593_(null);
        helper.m_246336_(restored.getSkinPlayerId().isEmpty(), "Unnamed mobs must use bundled skins");
        helper.m_177412_();
    }

    /**
     * The event is posted on the Forge bus before any check, so the registered handlers must have
     * filled in result by the time post returns.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "player_skin")
    public static void playerEvolutionPreservesProfileWithoutCustomName(GameTestHelper helper) {
        Player player = helper.m_177368_();
        CorruptionPlayerEntity result = CorruptionEntityTypes.CORRUPTION_PLAYER.get().m_20615_(helper.m_177100_());

        // Asserts that the player has no custom name, so the test covers the path that uses the
        // ordinary player name.
        helper.m_246336_(!player.m_8077_(), "Exercise the ordinary player name path");
        MinecraftForge.EVENT_BUS.post(new EntityEvolveEvent(helper.m_177100_(), player, result));

        helper.m_246336_(result.getSkinPlayerId().equals(player.m_20148_().toString()),
                "Evolution must retain player UUID");
        helper.m_246336_(result.m_8077_() && result.m_7770_().equals(player.m_7755_()),
                "Evolution must retain ordinary player name");
        helper.m_177412_();
    }
}
