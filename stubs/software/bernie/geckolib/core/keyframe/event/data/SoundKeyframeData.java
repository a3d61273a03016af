// Stand-in for GeckoLib's SoundKeyframeData: a sound keyframe of an animation.
package software.bernie.geckolib.core.keyframe.event.data;

public class SoundKeyframeData extends KeyFrameData {
    /**
     * There is no getSound here, unlike GeckoLib.
     */
    private final String sound;

    public SoundKeyframeData(Double startTick, String sound) {
        super(startTick);
        this.sound = sound;
    }
}
