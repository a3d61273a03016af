// Stand-in for GeckoLib's KeyFrameData: an event keyframe at a tick of an animation.
package software.bernie.geckolib.core.keyframe.event.data;

public abstract class KeyFrameData {
    private final double startTick;

    public KeyFrameData(double startTick) {
        this.startTick = startTick;
    }

    public double getStartTick() {
        return startTick;
    }
}
