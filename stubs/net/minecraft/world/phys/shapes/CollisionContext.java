// Stand-in for Minecraft's CollisionContext: who is asking for a shape (an entity or nobody).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    /** empty */ static CollisionContext m_82749_() { return EntityCollisionContext.EMPTY; }
    /** of */ static CollisionContext m_82750_(Entity e) { return new EntityCollisionContext(e); }
}
