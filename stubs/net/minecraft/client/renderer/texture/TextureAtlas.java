// Stand-in for Minecraft's TextureAtlas: an atlas that holds sprites by name (none are stitched without resources).
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    /** LOCATION_BLOCKS */
    public static final ResourceLocation f_118259_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlas(ResourceLocation location) { this.location = location; }

    /** getSprite: the held sprite, or the missing sprite (full UV) */
    public TextureAtlasSprite m_118316_(ResourceLocation name) {
        // Unknown names each get a new full-UV sprite; Minecraft returns its shared missing
        // sprite.
        return sprites.computeIfAbsent(name, n -> new TextureAtlasSprite(location, n, 0F, 1F, 0F, 1F));
    }
}
