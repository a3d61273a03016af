// Stand-in for GeckoLib's CoreBakedGeoModel: a baked model's bones.
package software.bernie.geckolib.core.animatable.model;

import java.util.List;

public interface CoreBakedGeoModel {
    List<? extends CoreGeoBone> getBones();
}
