// Stand-in for ModLauncher's TypedKey: a named, typed key of the launch environment.
package cpw.mods.modlauncher.api;

public final class TypedKey<T> {
    private final String name;

    TypedKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
