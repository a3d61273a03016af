// Stand-in for GeckoLib's GeoItem: an animated item (one animatable shared by all its stacks).
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoItem extends GeoAnimatable {
    /** The render clock in ticks (wall time, 20 per second). */
    @Override
    default double getTick(Object itemStack) {
        return System.nanoTime() / 50_000_000.0;
    }
}
