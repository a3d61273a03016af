// Stand-in for authlib's MinecraftProfileTexture: a skin/cape texture url and its metadata.
package com.mojang.authlib.minecraft;

import java.util.Map;
import javax.annotation.Nullable;

public class MinecraftProfileTexture {
    private final String url;
    private final Map<String, String> metadata;

    public MinecraftProfileTexture(String url, Map<String, String> metadata) { this.url = url; this.metadata = metadata; }

    @Nullable public String getMetadata(String key) { return metadata == null ? null : metadata.get(key); }

    /**
     * Only SKIN exists here; authlib's enum also has CAPE and ELYTRA.
     */
    public enum Type { SKIN }
}
