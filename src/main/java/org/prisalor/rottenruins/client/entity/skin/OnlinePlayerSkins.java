/*
 * Resolves a player's skin from a name or UUID string without blocking the caller, keeping one
 * Request per normalized key in a bounded Guava cache. get checks and normalizes the id, starts a
 * lookup the first time it sees it, and returns the Skin only after its future has succeeded;
 * until then it returns null. start runs resolveProfile on the Util.m_183991_() executor, which
 * calls readJson for names, then hands the GameProfile to a texture callback on the Minecraft
 * executor that completes the future. A 30-second timeout or any failure sets a retry time one
 * minute later, after which get drops the failed request and starts again.
 */
package org.prisalor.rottenruins.client.entity.skin;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.TimeUnit;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import org.prisalor.rottenruins.HallMod;

/**
 * 异步解析玩家皮肤。失败的请求在一分钟后才允许重试。
 */
public final class OnlinePlayerSkins {
    public record Skin(ResourceLocation texture, boolean slim) {}

    /**
     * retryAfter stays Long.MAX_VALUE until a failure is recorded, so a failed request is not
     * retried before its retry time has been set on the Minecraft executor.
     */
    private static final class Request {
        final CompletableFuture<Skin> result = new CompletableFuture<>();
        long retryAfter = Long.MAX_VALUE;
    }

    /**
     * Entries beyond 256, or unused for 30 minutes, are evicted; an evicted key is looked up again
     * on its next get.
     */
    private static final Cache<String, Request> REQUESTS = CacheBuilder.newBuilder()
            .maximumSize(256)
            .expireAfterAccess(30, TimeUnit.MINUTES)
            .build();

    private OnlinePlayerSkins() {}

    /** 返回已解析的皮肤；第一次查询会启动后台请求，不阻塞渲染线程。 */
    public static Skin get(String playerId) {
        // Trimming and lower-casing make " Steve" and "steve" share one cache entry; dashed and
        // undashed UUIDs still get separate entries.
        String key = playerId.trim().toLowerCase(Locale.ROOT);
        // Accepts a 1-16 character name of [a-z0-9_], a 32-digit hex UUID, or a dashed 8-4-4-4-12
        // UUID; anything else returns null and starts no request.
        if (!key.matches("[a-z0-9_]{1,16}|[a-f0-9]{32}|[a-f0-9]{8}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{12}")) return null;

        Request request = REQUESTS.getIfPresent(key);
        // Only a failed request whose retry time has passed is replaced; a pending one is kept, so
        // repeated calls never start a second lookup for the same key.
        if (request != null && request.result.isCompletedExceptionally()
                && Util.m_137550_() >= request.retryAfter) {
            REQUESTS.invalidate(key);
            request = null;
        }
        if (request == null) {
            request = new Request();
            REQUESTS.put(key, request);
            start(key, request);
        }
        return request.result.isDone() && !request.result.isCompletedExceptionally()
                ? request.result.getNow(null) : null;
    }

    private static void start(String key, Request request) {
        Minecraft minecraft = Minecraft.m_91087_();
        // orTimeout completes request.result exceptionally after 30 seconds if no SKIN callback
        // has completed it; the handler then sets retryAfter one minute ahead on the Minecraft
        // executor.
        request.result.orTimeout(30, TimeUnit.SECONDS).whenComplete((skin, error) -> {
            if (error != null) {
                minecraft.execute(() -> {
                    request.retryAfter = Util.m_137550_() + TimeUnit.MINUTES.toMillis(1);
                    HallMod.LOGGER.debug("Could not load assimilated player skin for {}", key, error);
                });
            }
        });
        CompletableFuture.supplyAsync(() -> resolveProfile(key), Util.m_183991_())
                .whenComplete((profile, error) -> minecraft.execute(() -> {
                    // Does nothing if the timeout has already completed the future.
                    if (request.result.isDone()) return;
                    if (error != null) {
                        request.result.completeExceptionally(error);
                        return;
                    }
                    minecraft.m_91109_().m_118817_(profile,
                            (type, location, texture) -> {
                                // Only the SKIN texture completes the future; a missing "model"
                                // metadata value gives slim false.
                                if (type == MinecraftProfileTexture.Type.SKIN) {
                                    minecraft.execute(() -> request.result.complete(new Skin(location,
                                            "slim".equals(texture.getMetadata("model")))));
                                }
                            }, false);
                }));
    }

    private static GameProfile resolveProfile(String key) {
        try {
            String id = key.replace("-", "");
            if (id.length() != 32) {
                // A key that is not 32 hex digits after removing dashes is a name, so its UUID is
                // read from the "id" field of the Mojang profile lookup; "steve" takes this path.
                id = readJson("https://api.mojang.com/users/profiles/minecraft/" + key).get("id").getAsString();
            }
            // Re-inserts dashes as 8-4-4-4-12 because UUID.fromString needs the dashed form.
            UUID uuid = UUID.fromString(id.replaceFirst(
                    "([a-fA-F0-9]{8})([a-fA-F0-9]{4})([a-fA-F0-9]{4})([a-fA-F0-9]{4})([a-fA-F0-9]{12})",
                    "$1-$2-$3-$4-$5"));
            return new GameProfile(uuid, key);
        } catch (Exception error) {
            // Wrapping in CompletionException lets supplyAsync pass the cause on without adding a
            // second wrapper.
            throw new CompletionException(error);
        }
    }

    private static JsonObject readJson(String address) throws IOException {
        // Opened through the Proxy returned by Minecraft.m_91087_().m_91096_(); connecting and
        // reading each give up after 5000 ms.
        HttpURLConnection connection = (HttpURLConnection) new URL(address)
                .openConnection(Minecraft.m_91087_().m_91096_());
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            // Any status other than 200 fails the lookup with an IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Profile lookup returned HTTP " + connection.getResponseCode());
            }
            try (InputStreamReader reader = new InputStreamReader(
                    connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } finally {
            // disconnect runs on success and on failure alike.
            connection.disconnect();
        }
    }
}
