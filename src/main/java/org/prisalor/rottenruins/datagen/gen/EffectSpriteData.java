/*
 * Sets up a sprite source provider for the rotten_ruins namespace that adds no sources.
 */
package org.prisalor.rottenruins.datagen.gen;

import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.common.data.SpriteSourceProvider;

public class EffectSpriteData extends SpriteSourceProvider {

    public EffectSpriteData(PackOutput output, ExistingFileHelper fileHelper) {
        super(output, fileHelper, "rotten_ruins");
    }

    /**
     * Left empty, so this provider declares no sprite source entries.
     */
    @Override
    protected void addSources() {
    }
}
