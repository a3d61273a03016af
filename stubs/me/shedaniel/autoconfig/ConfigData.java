// Stand-in for AutoConfig's ConfigData: a config class; validatePostLoad may reject loaded values.
package me.shedaniel.autoconfig;

public interface ConfigData {
    default void validatePostLoad() throws ValidationException {
    }

    /**
     * AutoConfig's ValidationException also takes a message.
     */
    class ValidationException extends Exception {
    }
}
