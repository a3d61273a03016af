// Stand-in for Forge's NetworkRegistry: makes the SimpleChannels (versions are held, both sides are this JVM).
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        return new SimpleChannel(name);
    }

    public static class ChannelBuilder {
        private ResourceLocation channelName;

        public static ChannelBuilder named(ResourceLocation channelName) {
            ChannelBuilder builder = new ChannelBuilder();
            builder.channelName = channelName;
            return builder;
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) { return this; }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> versions) { return this; }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> versions) { return this; }

        public SimpleChannel simpleChannel() { return new SimpleChannel(channelName); }
    }
}
