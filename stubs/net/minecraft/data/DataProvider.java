// Stand-in for Minecraft's DataProvider: a generator of data files; saveStable writes pretty-printed JSON.
package net.minecraft.data;

import com.google.common.hash.Hashing;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

public interface DataProvider {
    /** run */
    CompletableFuture<?> m_213708_(CachedOutput output);

    /** getName */
    String m_6055_();

    /** saveStable: two-space indented JSON without HTML escaping, as vanilla writes it (keys keep their insertion order) */
    static CompletableFuture<?> m_253162_(CachedOutput output, JsonElement json, Path path) {
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        // The file is written at once on the calling thread, and an already finished future is
        // returned. Vanilla runs the write on a background executor.
        try {
            output.m_213871_(path, bytes, Hashing.sha1().hashBytes(bytes));
            return CompletableFuture.completedFuture(null);
        } catch (IOException e) {
            return CompletableFuture.failedFuture(e);
        }
    }
}
