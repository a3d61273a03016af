// Stand-in for Forge's RegisterKeyMappingsEvent: posted on the mod bus with the options that key mappings go into.
package net.minecraftforge.client.event;

import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) { this.options = options; }

    /** Adds the mapping to the options' key mappings. */
    public void register(net.minecraft.client.KeyMapping key) {
        options.f_92059_ = java.util.Arrays.copyOf(options.f_92059_, options.f_92059_.length + 1);
        options.f_92059_[options.f_92059_.length - 1] = key;
    }
}
