// Stand-in for JEI's IRecipeSlotsView: a view of a laid-out recipe's slots.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
