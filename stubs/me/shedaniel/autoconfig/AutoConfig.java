// Stand-in for AutoConfig: registers a config class with its serializer; the file is written on first start and read on later ones.
package me.shedaniel.autoconfig;

import java.util.HashMap;
import java.util.Map;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;

/**
 * Only register is offered. AutoConfig also has getConfigHolder and GUI registration.
 */
public final class AutoConfig {
    private static final Map<Class<? extends ConfigData>, ConfigHolder<?>> HOLDERS = new HashMap<>();

    public static <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass, ConfigSerializer.Factory<T> serializerFactory) {
        Config definition = configClass.getAnnotation(Config.class);
        if (definition == null) throw new RuntimeException(configClass + " is not annotated with @Config");
        if (HOLDERS.containsKey(configClass)) throw new RuntimeException(configClass + " is already registered");
        Manager<T> holder = new Manager<>(configClass, serializerFactory.create(definition, configClass));
        HOLDERS.put(configClass, holder);
        return holder;
    }

    private static final class Manager<T extends ConfigData> implements ConfigHolder<T> {
        private final Class<T> configClass;
        private final ConfigSerializer<T> serializer;
        private T config;

        Manager(Class<T> configClass, ConfigSerializer<T> serializer) {
            this.configClass = configClass;
            this.serializer = serializer;
            if (load()) save();
        }

        @Override
        public void save() {
            try {
                serializer.serialize(config);
            } catch (ConfigSerializer.SerializationException e) {
                System.err.println("Failed to save config '" + configClass + "': " + e.getCause());
            }
        }

        /** Reads the file (defaults when absent); false, with defaults held, when it cannot be read or is invalid. */
        @Override
        public boolean load() {
            try {
                T loaded = serializer.deserialize();
                loaded.validatePostLoad();
                config = loaded;
                return true;
            } catch (ConfigSerializer.SerializationException | ConfigData.ValidationException e) {
                System.err.println("Failed to load config '" + configClass + "', using default! " + e);
                resetToDefault();
                return false;
            }
        }

        @Override
        public T getConfig() {
            return config;
        }

        @Override
        public void resetToDefault() {
            config = serializer.createDefault();
        }
    }
}
