// Stand-in for Minecraft's SoundSource: the sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Only four of Minecraft's sound categories are here; MASTER, MUSIC, RECORDS, WEATHER, AMBIENT
     * and VOICE are absent.
     */
    BLOCKS("block"), HOSTILE("hostile"), NEUTRAL("neutral"), PLAYERS("player");
    private final String name;

    SoundSource(String name) { this.name = name; }
}
