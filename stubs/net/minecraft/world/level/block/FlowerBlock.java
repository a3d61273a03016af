// Stand-in for Minecraft's FlowerBlock: a flower (a bush; its suspicious-stew effect is not used here).
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.world.effect.MobEffect;

public class FlowerBlock extends BushBlock {
    public FlowerBlock(Supplier<MobEffect> effect, int seconds, Properties properties) { super(properties); }
}
