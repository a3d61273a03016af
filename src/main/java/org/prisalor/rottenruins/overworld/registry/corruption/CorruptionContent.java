/*
 * Attaches all four corruption deferred registers to the mod event bus in one call.
 */
package org.prisalor.rottenruins.overworld.registry.corruption;

import net.minecraftforge.eventbus.api.IEventBus;

public final class CorruptionContent {
    private CorruptionContent() {
    }

    /**
     * The entries in each register are only created once that register has been attached to the
     * bus passed in here.
     */
    public static void register(IEventBus modEventBus) {
        CorruptionBlocks.BLOCKS.register(modEventBus);
        CorruptionItems.ITEMS.register(modEventBus);
        CorruptionEntityTypes.ENTITY_TYPES.register(modEventBus);
        CorruptionEffects.EFFECTS.register(modEventBus);
    }
}
