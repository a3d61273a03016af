// Stand-in for GeckoLib's BoneSnapshot: a saved bone pose (no bone maths in the host: holds the bone name).
package software.bernie.geckolib.core.state;

public class BoneSnapshot {
    /**
     * Holds only the name, where GeckoLib's snapshot keeps the bone's rotation, position and
     * scale.
     */
    private final String boneName;

    public BoneSnapshot(String boneName) {
        this.boneName = boneName;
    }
}
