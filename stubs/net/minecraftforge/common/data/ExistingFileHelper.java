// Stand-in for Forge's ExistingFileHelper: tells data providers whether a resource exists (class path, given pack folders, or generated in this run).
package net.minecraftforge.common.data;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ExistingFileHelper {
    public interface IResourceType {
        PackType getPackType();
        String getSuffix();
        String getPrefix();
    }

    public static class ResourceType implements IResourceType {
        final PackType packType;
        final String suffix, prefix;

        public ResourceType(PackType type, String suffix, String prefix) {
            this.packType = type;
            this.suffix = suffix;
            this.prefix = prefix;
        }

        public PackType getPackType() { return packType; }
        public String getSuffix() { return suffix; }
        public String getPrefix() { return prefix; }
    }

    private final List<Path> existingPacks;
    private final boolean enable;
    private final Set<String> generated = new HashSet<>();

    /** existingMods, assetIndex and assetsDir are not read: the mods' resources are on the class path here. */
    public ExistingFileHelper(Collection<Path> existingPacks, Set<String> existingMods, boolean enable, @Nullable String assetIndex, @Nullable File assetsDir) {
        this.existingPacks = List.copyOf(existingPacks);
        this.enable = enable;
    }

    private static ResourceLocation location(ResourceLocation base, String suffix, String prefix) {
        return new ResourceLocation(base.m_135827_(), prefix + "/" + base.m_135815_() + suffix);
    }

    /** Every "minecraft" resource counts as present (the real helper reads the vanilla client jar, which is not here). */
    public boolean exists(ResourceLocation loc, PackType packType) {
        if (!enable || loc.m_135827_().equals("minecraft")) return true;
        String file = packType.m_10305_() + "/" + loc.m_135827_() + "/" + loc.m_135815_();
        if (generated.contains(packType + ":" + loc)) return true;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Any matching resource on the class path counts, whichever jar or folder holds it,
        // whereas Forge's helper searches only the vanilla assets, the listed mods and the given
        // packs.
        if ((loader != null ? loader : ExistingFileHelper.class.getClassLoader()).getResource(file) != null) return true;
        for (Path pack : existingPacks) if (Files.exists(pack.resolve(file))) return true;
        return false;
    }

    public boolean exists(ResourceLocation loc, IResourceType type) {
        return exists(location(loc, type.getSuffix(), type.getPrefix()), type.getPackType());
    }

    public boolean exists(ResourceLocation loc, PackType type, String pathSuffix, String pathPrefix) {
        return exists(location(loc, pathSuffix, pathPrefix), type);
    }

    public void trackGenerated(ResourceLocation loc, IResourceType type) {
        generated.add(type.getPackType() + ":" + location(loc, type.getSuffix(), type.getPrefix()));
    }
}
