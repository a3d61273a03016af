// Stand-in for ModLauncher's ITransformer: transforms the classes it targets as they load.
package cpw.mods.modlauncher.api;

import java.util.Objects;
import java.util.Set;

public interface ITransformer<T> {
    T transform(T input, ITransformerVotingContext context);

    TransformerVoteResult castVote(ITransformerVotingContext context);

    Set<Target> targets();

    /**
     * Holds only a class name. ModLauncher's Target can also target methods and fields.
     */
    final class Target {
        private final String className;

        private Target(String className) {
            this.className = className;
        }

        public static Target targetClass(String className) {
            return new Target(className);
        }

        public String getClassName() {
            return className;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Target other && className.equals(other.className);
        }

        @Override
        public int hashCode() {
            return Objects.hash(className);
        }
    }
}
