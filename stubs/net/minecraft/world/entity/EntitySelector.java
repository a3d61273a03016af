// Stand-in for Minecraft's EntitySelector: common entity filters.
package net.minecraft.world.entity;

import java.util.function.Predicate;
import net.minecraft.world.entity.player.Player;

public final class EntitySelector {
    /** ENTITY_STILL_ALIVE */
    public static final Predicate<Entity> f_20402_ = Entity::m_6084_;
    /** LIVING_ENTITY_STILL_ALIVE */
    public static final Predicate<Entity> f_20403_ = e -> e.m_6084_() && e instanceof LivingEntity;
    /** NO_CREATIVE_OR_SPECTATOR */
    public static final Predicate<Entity> f_20406_ = e -> !(e instanceof Player p) || !p.m_5833_() && !p.m_7500_();
    /** NO_SPECTATORS */
    public static final Predicate<Entity> f_20408_ = e -> !e.m_5833_();

    private EntitySelector() {
    }
}
