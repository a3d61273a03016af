// Stand-in for JEI's IFocusGroup: the ingredients the player focused on.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
