// Stand-in for GeckoLib's ParticleKeyframeData: a particle keyframe of an animation.
package software.bernie.geckolib.core.keyframe.event.data;

public class ParticleKeyframeData extends KeyFrameData {
    /**
     * These are stored with no getters, unlike GeckoLib's getEffect, getLocator and getScript.
     */
    private final String effect;
    private final String locator;
    private final String script;

    public ParticleKeyframeData(Double startTick, String effect, String locator, String script) {
        super(startTick);
        this.effect = effect;
        this.locator = locator;
        this.script = script;
    }
}
