// Stand-in for Minecraft's EntityRendererProvider: makes an entity renderer from a context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    /** The parts a renderer is made with; the host makes it from the Minecraft instance. */
    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final ItemRenderer itemRenderer;

        /**
         * Takes two parts; Minecraft's context also carries the model set, font and other
         * dispatchers.
         */
        public Context(EntityRenderDispatcher dispatcher, ItemRenderer itemRenderer) {
            this.dispatcher = dispatcher;
            this.itemRenderer = itemRenderer;
        }

        /** getEntityRenderDispatcher */
        public EntityRenderDispatcher m_174022_() { return dispatcher; }

        /** getItemRenderer */
        public ItemRenderer m_174025_() { return itemRenderer; }
    }
}
