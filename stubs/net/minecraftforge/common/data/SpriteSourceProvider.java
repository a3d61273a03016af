// Stand-in for Forge's SpriteSourceProvider: atlas sprite sources of one mod (this mod adds none, so nothing is written).
package net.minecraftforge.common.data;

import java.util.concurrent.CompletableFuture;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public abstract class SpriteSourceProvider implements DataProvider {
    protected final String modId;

    protected SpriteSourceProvider(PackOutput output, ExistingFileHelper fileHelper, String modId) {
        this.modId = modId;
    }

    protected abstract void addSources();

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        addSources();
        // addSources still runs, but nothing is written, unlike Forge, which saves each atlas's
        // sprite sources as JSON.
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String m_6055_() {
        return "Sprite Sources: " + modId;
    }
}
