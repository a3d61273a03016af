// Stand-in for GeckoLib's CustomInstructionKeyframeData: an instruction keyframe of an animation.
package software.bernie.geckolib.core.keyframe.event.data;

public class CustomInstructionKeyframeData extends KeyFrameData {
    /**
     * There is no getInstructions here, unlike GeckoLib.
     */
    private final String instructions;

    public CustomInstructionKeyframeData(Double startTick, String instructions) {
        super(startTick);
        this.instructions = instructions;
    }
}
