// Stand-in for Forge's SoundDefinitionsProvider: collects sound definitions and writes assets/<modid>/sounds.json; missing sound files fail, as in Forge.
package net.minecraftforge.common.data;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.sounds.SoundEvent;

public abstract class SoundDefinitionsProvider implements DataProvider {
    private final PackOutput output;
    private final String modId;
    private final ExistingFileHelper helper;
    private final Map<String, SoundDefinition> sounds = new LinkedHashMap<>();

    protected SoundDefinitionsProvider(PackOutput output, String modId, ExistingFileHelper helper) {
        this.output = output;
        this.modId = modId;
        this.helper = helper;
    }

    public abstract void registerSounds();

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        sounds.clear();
        registerSounds();
        List<String> errors = new ArrayList<>();
        // Only file sounds are checked here; EVENT sounds pass unchecked, whereas Forge also
        // checks that a referenced event is defined.
        sounds.forEach((name, def) -> def.sounds.stream()
                .filter(s -> s.type == SoundDefinition.SoundType.SOUND && !helper.exists(s.name, PackType.CLIENT_RESOURCES, ".ogg", "sounds"))
                .forEach(s -> errors.add("Sound event '" + modId + ":" + name + "' refers to missing sound file '" + s.name + "'")));
        if (!errors.isEmpty()) throw new IllegalStateException("Found " + errors.size() + " errors in sound definitions:\n" + String.join("\n", errors));
        if (sounds.isEmpty()) return CompletableFuture.completedFuture(null);
        JsonObject json = new JsonObject();
        sounds.forEach((name, def) -> json.add(name, def.serialize()));
        return DataProvider.m_253162_(cache, json, output.m_247566_(PackOutput.Target.RESOURCE_PACK).resolve(modId).resolve("sounds.json"));
    }

    @Override
    public String m_6055_() {
        return "Sound Definitions";
    }

    protected static SoundDefinition definition() {
        return SoundDefinition.definition();
    }

    protected static SoundDefinition.Sound sound(ResourceLocation name) {
        return SoundDefinition.Sound.sound(name, SoundDefinition.SoundType.SOUND);
    }

    protected void add(SoundEvent soundEvent, SoundDefinition definition) {
        add(soundEvent.m_11660_(), definition);
    }

    protected void add(ResourceLocation soundEvent, SoundDefinition definition) {
        if (sounds.put(soundEvent.m_135815_(), definition) != null) throw new IllegalStateException("Sound event '" + soundEvent + "' already exists");
    }
}
