// Stand-in for GeckoLib's CoreGeoBone: a named bone of a model.
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    String getName();
}
