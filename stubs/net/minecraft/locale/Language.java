// Stand-in for Minecraft's Language: the en_us translations found on the class path (assets/<ns>/lang/en_us.json) and the few game strings the stand-ins send; keys fall back to themselves.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.StringDecomposer;

public class Language {
    private static volatile Language instance;
    private final Map<String, String> storage;

    protected Language(Map<String, String> storage) { this.storage = storage; }

    /** getInstance: loads the class path's en_us files on first use */
    public static Language m_128107_() {
        // Loaded lazily on the first call in this stub, while real Minecraft fills the instance in
        // a static initializer.
        if (instance == null) synchronized (Language.class) { if (instance == null) instance = new Language(loadDefault()); }
        return instance;
    }

    /** getOrDefault(key, fallback) */ public String m_118919_(String key, String fallback) { return storage.getOrDefault(key, fallback); }
    /** getOrDefault */ public String m_6834_(String key) { return m_118919_(key, key); }
    /** has */ public boolean m_6722_(String key) { return storage.containsKey(key); }
    /** getVisualOrder */
    public FormattedCharSequence m_5536_(FormattedText text) {
        return sink -> text.m_7451_((style, s) -> StringDecomposer.m_14346_(s, style, sink) ? Optional.empty() : FormattedText.f_130759_, Style.f_131099_).isEmpty();
    }
    /** getVisualOrder */
    public List<FormattedCharSequence> m_128112_(List<FormattedText> texts) { return texts.stream().map(this::m_5536_).toList(); }

    /**
     * Real Minecraft's loadDefault reads only assets/minecraft/lang/en_us.json and rewrites
     * unsupported %d and %f formats to %s. This stub instead merges every namespace's file
     * unchanged over three fixed advancement keys.
     */
    private static Map<String, String> loadDefault() {
        Map<String, String> out = new HashMap<>(Map.of("chat.type.advancement.task", "%s has made the advancement %s",
                "chat.type.advancement.goal", "%s has reached the goal %s", "chat.type.advancement.challenge", "%s has completed the challenge %s"));
        Set<String> namespaces = new TreeSet<>(List.of("minecraft"));
        ClassLoader cl = Language.class.getClassLoader();
        try {
            for (Enumeration<URL> e = cl.getResources("assets"); e.hasMoreElements(); ) {
                URL u = e.nextElement();
                if ("file".equals(u.getProtocol())) {
                    try (Stream<Path> s = Files.list(Paths.get(u.toURI()))) { s.filter(Files::isDirectory).forEach(p -> namespaces.add(p.getFileName().toString())); }
                } else if ("jar".equals(u.getProtocol())) {
                    JarFile jar = ((JarURLConnection) u.openConnection()).getJarFile();
                    jar.stream().map(j -> j.getName().split("/")).filter(p -> p.length > 2 && p[0].equals("assets")).forEach(p -> namespaces.add(p[1]));
                }
            }
            for (String ns : namespaces) {
                for (Enumeration<URL> e = cl.getResources("assets/" + ns + "/lang/en_us.json"); e.hasMoreElements(); ) {
                    try (InputStream in = e.nextElement().openStream()) {
                        JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> kv : o.entrySet()) out.put(kv.getKey(), kv.getValue().getAsString());
                    }
                }
            }
        } catch (Exception ignored) {
            // an unreadable class path entry leaves the keys untranslated
        }
        return out;
    }
}
