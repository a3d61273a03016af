// Stand-in for Minecraft's ModelManager: the atlases by location and the missing model (no models are baked).
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class ModelManager {
    /**
     * Filled on demand by getAtlas; Minecraft's manager holds only the atlases loaded with
     * resources.
     */
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
    private final BakedModel missing = new BakedModel() {
        // No quads, unlike Minecraft's missing model, which draws the missing-texture cube.
        @Override public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) { return List.of(); }
        @Override public boolean m_7541_() { return false; }
        @Override public boolean m_7539_() { return false; }
        @Override public boolean m_7547_() { return false; }
        @Override public boolean m_7521_() { return false; }
        @Override public TextureAtlasSprite m_6160_() { return m_119428_(TextureAtlas.f_118259_).m_118316_(new ResourceLocation("minecraft", "missingno")); }
        @Override public ItemTransforms m_7442_() { return ItemTransforms.f_111786_; }
        @Override public ItemOverrides m_7343_() { return ItemOverrides.f_111734_; }
    };

    /** getAtlas */
    public TextureAtlas m_119428_(ResourceLocation location) { return atlases.computeIfAbsent(location, TextureAtlas::new); }

    /** getMissingModel: an empty model */
    public BakedModel m_119409_() { return missing; }
}
