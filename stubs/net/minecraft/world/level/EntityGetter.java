// Stand-in for Minecraft's EntityGetter: queries over the entities and players a level holds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface EntityGetter {
    /** getEntities(except, box, filter) */
    List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter);

    /** getEntities(typeTest, box, filter) */
    <T extends Entity> List<T> m_142425_(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter);

    /** players */
    List<? extends Player> m_6907_();

    /** getEntitiesOfClass(class, box, filter) */
    default <T extends Entity> List<T> m_6443_(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        return m_142425_(EntityTypeTest.m_156916_(clazz), box, filter);
    }

    /** getEntitiesOfClass(class, box) */
    default <T extends Entity> List<T> m_45976_(Class<T> clazz, AABB box) { return m_6443_(clazz, box, EntitySelector.f_20408_); }

    /** getEntities(except, box) */
    default List<Entity> m_45933_(@Nullable Entity except, AABB box) { return m_6249_(except, box, EntitySelector.f_20408_); }

    /** isUnobstructed(except, shape): no live entity that blocks building meets the shape */
    default boolean m_5450_(@Nullable Entity except, VoxelShape shape) {
        if (shape.m_83281_()) return true;
        for (Entity e : m_45933_(except, shape.m_83215_())) {
            if (!e.f_19850_ || except != null && e.m_20365_(except)) continue;
            for (AABB b : shape.m_83299_()) if (b.m_82381_(e.m_20191_())) return false;
        }
        return true;
    }

    /** getPlayerByUUID */
    @Nullable
    default Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (id.equals(p.m_20148_())) return p;
        return null;
    }

    /** Shared filter for the implementations: live entities whose box meets the query box. */
    static <T extends Entity> List<T> filter(Iterable<? extends Entity> held, @Nullable Entity except, EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : held) {
            if (e == except || e.m_213877_() || !e.m_20191_().m_82381_(box)) continue;
            T t = test.m_141992_(e);
            if (t != null && filter.test(t)) out.add(t);
        }
        return out;
    }
}
