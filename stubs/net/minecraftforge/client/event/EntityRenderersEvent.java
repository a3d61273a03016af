// Stand-in for Forge's EntityRenderersEvent: collects entity and block entity renderer providers, and player layers.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> entities = new LinkedHashMap<>();
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntities = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) { entities.put(type, provider); }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            blockEntities.put(type, provider);
        }

        /** host-facing: the entity renderer providers by type */
        public Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers() { return entities; }

        /** host-facing: the block entity renderer providers by type */
        public Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers() { return blockEntities; }
    }

    /** Player skins ("default", "slim") and their renderers, for adding layers. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, PlayerRenderer> skins;

        public AddLayers(EntityRendererProvider.Context context) {
            skins = Map.of("default", new PlayerRenderer(context, false), "slim", new PlayerRenderer(context, true));
        }

        public java.util.Set<String> getSkins() { return skins.keySet(); }

        public PlayerRenderer getSkin(String name) { return skins.get(name); }
    }
}
