// Stand-in for ModLauncher's TransformerVoteResult: a transformer's vote on whether it runs for a class.
package cpw.mods.modlauncher.api;

public enum TransformerVoteResult {
    YES,
    DEFER,
    NO,
    REJECT
}
