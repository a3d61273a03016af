// Stand-in for ModLauncher's ITransformerVotingContext: what a transformer may know about the class being loaded.
package cpw.mods.modlauncher.api;

/**
 * Empty here, unlike ModLauncher's interface, which offers the class name and member lookups.
 */
public interface ITransformerVotingContext {
}
