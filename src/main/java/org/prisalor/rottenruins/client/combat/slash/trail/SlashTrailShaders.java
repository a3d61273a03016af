/*
 * Loads the slash_trail and slash_air shader programs from the rotten_ruins namespace when the
 * mod-bus RegisterShadersEvent fires, using the same vertex format as the trail render types. Each
 * callback stores its instance in a public field that SlashTrailRenderType's suppliers read at
 * render time, and an IOException while loading propagates out of the handler.
 */
package org.prisalor.rottenruins.client.combat.slash.trail;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SlashTrailShaders {
    /**
     * Null until the registration callback runs, and replaced whenever the event fires again.
     */
    public static ShaderInstance shader;

    public static ShaderInstance air;

    @SubscribeEvent
    public static void register(RegisterShadersEvent event) throws IOException {
        event.registerShader(new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("rotten_ruins", "slash_trail"),
                DefaultVertexFormat.f_85818_), value -> shader = value);
        event.registerShader(new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("rotten_ruins", "slash_air"),
                DefaultVertexFormat.f_85818_), value -> air = value);
    }
}
