// Stand-in for AutoConfig's ConfigHolder: holds the loaded config object; save writes it, load reads it back.
package me.shedaniel.autoconfig;

import java.util.function.Supplier;

public interface ConfigHolder<T extends ConfigData> extends Supplier<T> {
    Class<T> getConfigClass();

    void save();

    boolean load();

    T getConfig();

    void setConfig(T config);

    void resetToDefault();

    @Override
    default T get() {
        return getConfig();
    }
}
