/*
 * Registers the mod's sound events on one deferred register. Each event's location is built from
 * the same name used as its registry key, so key and sound id always match.
 */
package org.prisalor.rottenruins.overworld.registry;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.utils.ModUtils;

/**
 * 声音事件注册；sounds.json 由 SoundData（datagen）生成。
 */
public class SoundEventRegistry {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "rotten_ruins");

    /** Variable range: the sound is heard further the louder it is played. */
    private static RegistryObject<SoundEvent> sound(String name) {
        // The supplier runs when the register fires, not when this class loads.
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(ModUtils.modLoc(name)));
    }

    public static final RegistryObject<SoundEvent> BIOME_MUSIC = sound("biome_music");
    public static final RegistryObject<SoundEvent> RIP_BODY = sound("rip_body");
}
