// Stand-in for Minecraft's GameTestHelper: what a game test calls: its level, positions relative to the test area, entity spawning, checks, delayed runs and success.
package net.minecraft.gametest.framework;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public class GameTestHelper {
    private final GameTestInfo testInfo;

    public GameTestHelper(GameTestInfo testInfo) {
        this.testInfo = testInfo;
    }

    /** getLevel */
    public ServerLevel m_177100_() { return testInfo.getLevel(); }

    /** absolutePos */
    public BlockPos m_177449_(BlockPos relative) { return testInfo.getOrigin().m_121955_(relative); }

    /** setBlock */
    public void m_177245_(BlockPos relative, Block block) {
        m_177100_().m_46597_(m_177449_(relative), block.m_49966_());
    }

    /** spawn: at the bottom centre of the relative block; mobs are made persistent */
    public <E extends Entity> E m_177176_(EntityType<E> type, BlockPos relative) {
        E entity = type.m_20615_(m_177100_());
        if (entity == null) throw new NullPointerException("Failed to create entity " + type);
        if (entity instanceof Mob mob) mob.m_21530_();
        // In this stub absolutePos only adds the relative offset to the origin. Vanilla also turns
        // the offset by the test's rotation.
        Vec3 at = Vec3.m_82539_(m_177449_(relative));
        entity.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, entity.m_146908_(), entity.m_146909_());
        m_177100_().m_7967_(entity);
        return entity;
    }

    /** makeMockPlayer: a creative player at (0,0,0) that is in no player list or level */
    public Player m_177368_() {
        return new Player(m_177100_(), BlockPos.f_121853_, 0.0F, new GameProfile(UUID.randomUUID(), "test-mock-player")) {
            @Override
            public boolean m_5833_() { return false; }

            @Override
            public boolean m_7500_() { return true; }
        };
    }

    /** assertTrue */
    public void m_246336_(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    /** runAfterDelay */
    public void m_177306_(long delay, Runnable runnable) { testInfo.runAfterDelay(delay, runnable); }

    /** succeed */
    public void m_177412_() { testInfo.succeed(); }
}
