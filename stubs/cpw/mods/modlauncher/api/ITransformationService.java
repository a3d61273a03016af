// Stand-in for ModLauncher's ITransformationService: a service found through META-INF/services that offers transformers.
package cpw.mods.modlauncher.api;

import java.util.List;
import java.util.Set;

public interface ITransformationService {
    String name();

    void initialize(IEnvironment environment);

    void onLoad(IEnvironment env, Set<String> otherServices) throws IncompatibleEnvironmentException;

    List<Resource> beginScanning(IEnvironment environment);

    @SuppressWarnings("rawtypes")
    List<ITransformer> transformers();

    /** Extra class path content a service hands to a layer; this host takes none. */
    final class Resource {
        /**
         * ModLauncher's Resource carries a target layer and jars. This one cannot be built at all.
         */
        private Resource() {
        }
    }
}
