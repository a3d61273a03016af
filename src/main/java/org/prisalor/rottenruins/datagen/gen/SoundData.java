/*
 * Declares the sound definitions for the rotten_ruins namespace, mapping two registered sound
 * events to their sound files for Forge's sound-definitions generator.
 */
package org.prisalor.rottenruins.datagen.gen;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.common.data.SoundDefinitionsProvider;

import org.prisalor.rottenruins.overworld.registry.SoundEventRegistry;

public class SoundData extends SoundDefinitionsProvider {
    /**
     * Creates a new instance of this data provider.
     *
     * @param output The {@linkplain PackOutput} instance provided by the data generator.
     */
    public SoundData(PackOutput output, ExistingFileHelper helper) {
        // rotten_ruins is the mod id handed to the provider, the namespace whose sound definitions
        // this generates.
        super(output, "rotten_ruins", helper);
    }

    /**
     * Called by the Forge provider to collect the definitions; each add pairs a registered event
     * with its definition.
     */
    public void registerSounds() {
        // Marked as streamed, so the music file is read while it plays instead of being loaded
        // whole; no subtitle is set.
        add(SoundEventRegistry.BIOME_MUSIC.get(),
                definition().with(sound(ResourceLocation.fromNamespaceAndPath("rotten_ruins", "biome_music")).stream()));

        // The subtitle is a translation key, shown to players who have subtitles enabled.
        add(SoundEventRegistry.RIP_BODY.get(),
                definition().subtitle("subtitles.rotten_ruins.rip_body").with(sound((ResourceLocation.fromNamespaceAndPath("rotten_ruins", "rip_body")))));
    }
}
