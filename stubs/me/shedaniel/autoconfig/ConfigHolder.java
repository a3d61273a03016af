// Stand-in for AutoConfig's ConfigHolder: holds the loaded config object; save writes it, load reads it back.
package me.shedaniel.autoconfig;

import java.util.function.Supplier;

/**
 * Lacks AutoConfig's save and load listeners.
 */
public interface ConfigHolder<T extends ConfigData> extends Supplier<T> {
    void save();

    boolean load();

    T getConfig();

    void resetToDefault();

    @Override
    default T get() {
        return getConfig();
    }
}
