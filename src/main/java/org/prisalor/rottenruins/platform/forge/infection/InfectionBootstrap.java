/*
 * Starts the infection core inside Rotten Ruins. init first refuses to run when a standalone
 * "infcore" mod is also loaded. It then installs the Forge services into InfectionRuntime and
 * wires one bootstrap instance to both event buses. After that it registers networking. The
 * instance only logs at setup and server start, registers the difficulty command, and flushes
 * throttled logs when the server stops.
 */
package org.prisalor.rottenruins.platform.forge.infection;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import org.prisalor.rottenruins.command.infection.DifficultyCommand;
import org.prisalor.rottenruins.gameplay.infection.InfectionRuntime;
import org.prisalor.rottenruins.platform.forge.infection.network.NetworkHelper;
import org.prisalor.rottenruins.utils.logging.InfectionLog;
import org.prisalor.rottenruins.utils.logging.ThrottledLogger;

public final class InfectionBootstrap {
    private InfectionBootstrap() {
    }

    public static void init(IEventBus modEventBus) {
        if (ModList.get().isLoaded("infcore")) {
            // Throwing here stops mod loading outright rather than letting two copies of the
            // infection core run side by side.
            throw new IllegalStateException("Rotten Ruins includes the infection core. Remove the standalone infcore jar from the mods directory.");
        }
        InfectionRuntime.install(new ForgeInfectionServices());

        // The handlers below are instance methods, so an object is needed.
        // EVENT_BUS.register(core) picks up its @SubscribeEvent methods, while commonSetup has to
        // be added separately to the mod bus.
        InfectionBootstrap core = new InfectionBootstrap();
        modEventBus.addListener(core::commonSetup);
        MinecraftForge.EVENT_BUS.register(core);
        NetworkHelper.register();
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        InfectionLog.LOGGER.info("Rotten Ruins infection core common setup complete.");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        InfectionLog.LOGGER.info("Rotten Ruins infection core server starting.");
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Flushed on stopping so that log messages still being held back by throttling are written
        // before shutdown.
        ThrottledLogger.flushAll();
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        DifficultyCommand.register(event.getDispatcher());
    }
}
