// Stand-in for GeckoLib's CoreBakedGeoModel: a baked model's bones.
package software.bernie.geckolib.core.animatable.model;

public interface CoreBakedGeoModel {
}
