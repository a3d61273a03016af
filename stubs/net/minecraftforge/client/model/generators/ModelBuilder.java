// Stand-in for Forge's ModelBuilder: a generated model (parent, textures, render type, elements) and its JSON; textures must exist.
package net.minecraftforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.data.ExistingFileHelper;

@SuppressWarnings("unchecked")
public class ModelBuilder<T extends ModelBuilder<T>> extends ModelFile {
    protected ModelFile parent;
    protected final Map<String, String> textures = new LinkedHashMap<>();
    protected ResourceLocation renderType;
    protected boolean ambientOcclusion = true;
    protected final List<ElementBuilder> elements = new ArrayList<>();
    protected final ExistingFileHelper existingFileHelper;

    protected ModelBuilder(ResourceLocation outputLocation, ExistingFileHelper existingFileHelper) {
        super(outputLocation);
        this.existingFileHelper = existingFileHelper;
    }

    private T self() {
        return (T) this;
    }

    @Override
    protected boolean exists() {
        return true;
    }

    public T parent(ModelFile parent) {
        parent.assertExistence();
        this.parent = parent;
        return self();
    }

    public T texture(String key, ResourceLocation texture) {
        if (!existingFileHelper.exists(texture, ModelProvider.TEXTURE)) {
            throw new IllegalArgumentException("Texture " + texture + " does not exist in any known resource pack");
        }
        textures.put(key, texture.toString());
        return self();
    }

    public T renderType(String renderType) {
        return renderType(new ResourceLocation(renderType));
    }

    public T renderType(ResourceLocation renderType) {
        this.renderType = renderType;
        return self();
    }

    public T ao(boolean ao) {
        this.ambientOcclusion = ao;
        return self();
    }

    public ElementBuilder element() {
        ElementBuilder e = new ElementBuilder();
        elements.add(e);
        return e;
    }

    /** Vanilla ("minecraft") locations are written by their path alone, as Forge does. */
    static String loc(String tex) {
        if (tex.charAt(0) == '#') return tex;
        ResourceLocation l = new ResourceLocation(tex);
        return l.m_135827_().equals("minecraft") ? l.m_135815_() : l.toString();
    }

    static Number num(float f) {
        return (int) f == f ? (Number) (int) f : (Number) f;
    }

    static JsonArray vec(float x, float y, float z) {
        JsonArray a = new JsonArray();
        a.add(num(x));
        a.add(num(y));
        a.add(num(z));
        return a;
    }

    public JsonObject toJson() {
        JsonObject root = new JsonObject();
        if (parent != null) root.addProperty("parent", loc(parent.getLocation().toString()));
        if (!ambientOcclusion) root.addProperty("ambientocclusion", false);
        if (renderType != null) root.addProperty("render_type", renderType.toString());
        if (!textures.isEmpty()) {
            JsonObject tex = new JsonObject();
            textures.forEach((k, v) -> tex.addProperty(k, loc(v)));
            root.add("textures", tex);
        }
        if (!elements.isEmpty()) {
            JsonArray list = new JsonArray();
            elements.forEach(e -> list.add(e.toJson()));
            root.add("elements", list);
        }
        return root;
    }

    public class ElementBuilder {
        private float fromX, fromY, fromZ, toX = 16, toY = 16, toZ = 16;
        private boolean shade = true;
        private RotationBuilder rotation;
        private final Map<Direction, FaceBuilder> faces = new EnumMap<>(Direction.class);

        /**
         * This stub stores the from and to coordinates with no range check, unlike Forge, whose
         * from and to throw an IllegalArgumentException for any coordinate below -16 or above 32.
         */
        public ElementBuilder from(float x, float y, float z) {
            fromX = x;
            fromY = y;
            fromZ = z;
            return this;
        }

        public ElementBuilder to(float x, float y, float z) {
            toX = x;
            toY = y;
            toZ = z;
            return this;
        }

        public ElementBuilder shade(boolean shade) {
            this.shade = shade;
            return this;
        }

        public FaceBuilder face(Direction dir) {
            return faces.computeIfAbsent(dir, d -> new FaceBuilder());
        }

        public RotationBuilder rotation() {
            if (rotation == null) rotation = new RotationBuilder();
            return rotation;
        }

        public T end() {
            return self();
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.add("from", vec(fromX, fromY, fromZ));
            json.add("to", vec(toX, toY, toZ));
            if (rotation != null) json.add("rotation", rotation.toJson());
            if (!shade) json.addProperty("shade", false);
            JsonObject f = new JsonObject();
            faces.forEach((dir, face) -> f.add(dir.m_7912_(), face.toJson()));
            json.add("faces", f);
            return json;
        }

        public class FaceBuilder {
            private String texture;
            private float[] uvs;
            private int tintIndex = -1;
            private int blockLight, skyLight;

            public FaceBuilder texture(String texture) {
                if (texture.charAt(0) != '#') throw new IllegalArgumentException("Texture must start with #");
                this.texture = texture;
                return this;
            }

            public FaceBuilder tintindex(int index) {
                this.tintIndex = index;
                return this;
            }

            public FaceBuilder uvs(float u1, float v1, float u2, float v2) {
                this.uvs = new float[] {u1, v1, u2, v2};
                return this;
            }

            public FaceBuilder emissivity(int blockLight, int skyLight) {
                this.blockLight = blockLight;
                this.skyLight = skyLight;
                return this;
            }

            public ElementBuilder end() {
                return ElementBuilder.this;
            }

            JsonObject toJson() {
                JsonObject json = new JsonObject();
                if (texture == null) throw new IllegalStateException("A model face must have a texture");
                json.addProperty("texture", texture);
                if (uvs != null) {
                    JsonArray a = new JsonArray();
                    for (float u : uvs) a.add(u);
                    json.add("uv", a);
                }
                if (tintIndex != -1) json.addProperty("tintindex", tintIndex);
                if (blockLight != 0 || skyLight != 0) {
                    JsonObject data = new JsonObject();
                    if (blockLight != 0) data.addProperty("block_light", blockLight);
                    if (skyLight != 0) data.addProperty("sky_light", skyLight);
                    json.add("forge_data", data);
                }
                return json;
            }
        }

        public class RotationBuilder {
            private float originX, originY, originZ, angle;
            private Direction.Axis axis;
            private boolean rescale;

            public RotationBuilder origin(float x, float y, float z) {
                originX = x;
                originY = y;
                originZ = z;
                return this;
            }

            public RotationBuilder axis(Direction.Axis axis) {
                this.axis = axis;
                return this;
            }

            public RotationBuilder angle(float angle) {
                if (angle != 0 && Math.abs(angle) != 22.5F && Math.abs(angle) != 45F) throw new IllegalArgumentException("Invalid rotation " + angle + " found, only -45/-22.5/0/22.5/45 allowed");
                this.angle = angle;
                return this;
            }

            public RotationBuilder rescale(boolean rescale) {
                this.rescale = rescale;
                return this;
            }

            public ElementBuilder end() {
                return ElementBuilder.this;
            }

            JsonObject toJson() {
                if (axis == null) throw new IllegalStateException("No axis has been specified for a model element rotation");
                JsonObject json = new JsonObject();
                json.add("origin", vec(originX, originY, originZ));
                json.addProperty("axis", axis.m_7912_());
                json.addProperty("angle", num(angle));
                if (rescale) json.addProperty("rescale", true);
                return json;
            }
        }
    }
}
