// Stand-in for Forge's FMLCommonSetupEvent: the common setup step posted on the mod bus by the host.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
