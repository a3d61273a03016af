// Stand-in for Forge's ForgeGui: the in-game GUI that overlays are drawn with.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {
    public ForgeGui(Minecraft minecraft) { super(minecraft); }
}
