// Stand-in for Forge's EntityRenderersEvent: collects entity and block entity renderer providers; AddLayers hands out the player renderers.
package net.minecraftforge.client.event;

import java.util.Map;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            EntityRenderers.m_174036_(entityType, provider);
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                                                                        BlockEntityRendererProvider<T> provider) {
            BlockEntityRenderers.m_173590_(type, provider);
        }
    }

    /** Posted once the renderers are made, so mods can add layers to them. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, EntityRenderer<?>> skins;
        private final EntityRendererProvider.Context context;

        public AddLayers(Map<String, EntityRenderer<?>> skins, EntityRendererProvider.Context context) {
            this.skins = skins;
            this.context = context;
        }

        /** The player renderer of a skin model ("default" or "slim"), or null. */
        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer<? extends net.minecraft.world.entity.player.Player>> R getSkin(String skinName) {
            return (R) skins.get(skinName);
        }

        public EntityRendererProvider.Context getContext() { return context; }
    }
}
