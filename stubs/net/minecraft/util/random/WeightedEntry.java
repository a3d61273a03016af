// Stand-in for Minecraft's WeightedEntry: something with a weight.
package net.minecraft.util.random;

public interface WeightedEntry {
    /** getWeight */ Weight m_142631_();

    /** Stand-in for WeightedEntry.IntrusiveBase: an entry that holds its own weight. */
    class IntrusiveBase implements WeightedEntry {
        private final Weight weight;
        public IntrusiveBase(int weight) { this.weight = Weight.m_146282_(weight); }
        @Override public Weight m_142631_() { return weight; }
    }
}
