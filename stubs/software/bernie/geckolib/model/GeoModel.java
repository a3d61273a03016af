// Stand-in for GeckoLib's GeoModel: a model's resources; animations come from the animation JSON on the class path (no bone maths, no rendering).
package software.bernie.geckolib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoModel;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.keyframe.BoneAnimation;
import software.bernie.geckolib.core.keyframe.event.data.CustomInstructionKeyframeData;
import software.bernie.geckolib.core.keyframe.event.data.ParticleKeyframeData;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;

public abstract class GeoModel<T extends GeoAnimatable> implements CoreGeoModel<T> {
    private static final Map<ResourceLocation, Map<String, Animation>> ANIMATIONS = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new ConcurrentHashMap<>();
    private final AnimationProcessor<T> processor = new AnimationProcessor<>(this);

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }

    @Override
    public BakedGeoModel getBakedGeoModel(String location) {
        return getBakedModel(new ResourceLocation(location));
    }

    /** The bones named by the .geo.json model at that location (names only); null when the file is absent. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel cached = MODELS.get(location);
        if (cached != null) return cached;
        JsonObject json = read(location);
        // GeckoLib throws a GeckoLibException for a model it cannot find and bakes full bones with
        // cubes and parent links; here a missing file gives null and only bone names are kept, in
        // one flat list.
        if (json == null) return null;
        List<CoreGeoBone> bones = new ArrayList<>();
        for (JsonElement geometry : json.getAsJsonArray("minecraft:geometry")) {
            JsonArray list = geometry.getAsJsonObject().getAsJsonArray("bones");
            if (list == null) continue;
            for (JsonElement bone : list) {
                String name = bone.getAsJsonObject().get("name").getAsString();
                bones.add(() -> name);
            }
        }
        BakedGeoModel model = new BakedGeoModel(bones);
        MODELS.put(location, model);
        return model;
    }

    @Override
    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    /** The named animation of this animatable's animation file, or null when the file or the animation is absent. */
    @Override
    public Animation getAnimation(T animatable, String name) {
        ResourceLocation location = getAnimationResource(animatable);
        // A missing animation file or a null location gives null here, where GeckoLib throws a
        // GeckoLibException for an animation file it has not loaded.
        return location == null ? null : ANIMATIONS.computeIfAbsent(location, GeoModel::loadAnimations).get(name);
    }

    /** Runs the animatable's controllers at its own clock, then setCustomAnimations. */
    @Override
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        // The raw getTick is the clock here; GeckoLib instead measures time from the manager's
        // first tick, holds it while the game is paused and skips ticking when no bones are
        // registered.
        processor.tickAnimation(animatable, this, manager, animatable.getTick(animatable), animationState, false);
        setCustomAnimations(animatable, instanceId, animationState);
    }

    private static JsonObject read(ResourceLocation location) {
        // Reads from the class path under /assets/<namespace>/<path>; GeckoLib loads these files
        // through Minecraft's resource manager into its cache on resource reload, so resource
        // packs apply there.
        String path = "/assets/" + location.m_135827_() + "/" + location.m_135815_();
        try (InputStream in = GeoModel.class.getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Animation> loadAnimations(ResourceLocation location) {
        Map<String, Animation> out = new HashMap<>();
        JsonObject json = read(location);
        if (json == null || !json.has("animations")) return out;
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("animations").entrySet()) {
            JsonObject anim = entry.getValue().getAsJsonObject();
            List<BoneAnimation> bones = new ArrayList<>();
            double lastKey = 0;
            if (anim.has("bones")) {
                for (Map.Entry<String, JsonElement> bone : anim.getAsJsonObject("bones").entrySet()) {
                    bones.add(new BoneAnimation(bone.getKey()));
                    for (JsonElement channel : bone.getValue().getAsJsonObject().asMap().values()) {
                        if (!channel.isJsonObject()) continue;
                        for (String key : channel.getAsJsonObject().keySet()) lastKey = Math.max(lastKey, seconds(key));
                    }
                }
            }
            List<SoundKeyframeData> sounds = new ArrayList<>();
            List<ParticleKeyframeData> particles = new ArrayList<>();
            List<CustomInstructionKeyframeData> instructions = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : object(anim, "sound_effects")) {
                sounds.add(new SoundKeyframeData(seconds(e.getKey()) * 20, string(e.getValue().getAsJsonObject(), "effect")));
            }
            for (Map.Entry<String, JsonElement> e : object(anim, "particle_effects")) {
                JsonObject p = e.getValue().getAsJsonObject();
                particles.add(new ParticleKeyframeData(seconds(e.getKey()) * 20, string(p, "effect"), string(p, "locator"), string(p, "pre_effect_script")));
            }
            for (Map.Entry<String, JsonElement> e : object(anim, "timeline")) {
                JsonElement v = e.getValue();
                StringBuilder text = new StringBuilder();
                if (v.isJsonArray()) v.getAsJsonArray().forEach(line -> text.append(line.getAsString()));
                else text.append(v.getAsString());
                instructions.add(new CustomInstructionKeyframeData(seconds(e.getKey()) * 20, text.toString()));
            }
            double length = anim.has("animation_length") ? anim.get("animation_length").getAsDouble() * 20 : lastKey * 20;
            out.put(entry.getKey(), new Animation(entry.getKey(), length, Animation.LoopType.fromJson(anim.get("loop")),
                    bones.toArray(new BoneAnimation[0]), new Animation.Keyframes(sounds.toArray(new SoundKeyframeData[0]),
                    particles.toArray(new ParticleKeyframeData[0]), instructions.toArray(new CustomInstructionKeyframeData[0]))));
        }
        return out;
    }

    private static Iterable<Map.Entry<String, JsonElement>> object(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonObject() ? json.getAsJsonObject(key).entrySet() : List.of();
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsString() : "";
    }

    private static double seconds(String key) {
        try {
            return Double.parseDouble(key);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
