// Stand-in for GeckoLib's BakedGeoModel: a baked model's top-level bones.
package software.bernie.geckolib.cache.object;

import java.util.List;
import software.bernie.geckolib.core.animatable.model.CoreBakedGeoModel;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public record BakedGeoModel(List<? extends CoreGeoBone> topLevelBones) implements CoreBakedGeoModel {
}
