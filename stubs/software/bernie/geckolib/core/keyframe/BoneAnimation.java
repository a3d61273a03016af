// Stand-in for GeckoLib's BoneAnimation: the bone one animation channel moves (keyframe values are not kept: no bone maths).
package software.bernie.geckolib.core.keyframe;

/**
 * Holds only the bone name; GeckoLib's BoneAnimation also carries rotation, position and scale
 * keyframe stacks.
 */
public record BoneAnimation(String boneName) {
}
