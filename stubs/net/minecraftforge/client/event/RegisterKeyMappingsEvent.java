// Stand-in for Forge's RegisterKeyMappingsEvent: posted on the mod bus with the options that key mappings go into.
package net.minecraftforge.client.event;

import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) { this.options = options; }
}
