// Stand-in for ModLauncher's IncompatibleEnvironmentException: a service refuses to load in this environment.
package cpw.mods.modlauncher.api;

public class IncompatibleEnvironmentException extends Exception {
    public IncompatibleEnvironmentException(String message) {
        super(message);
    }
}
