/*
 * Lists every outcome of a cast request; isSuccess is true only for SUCCESS, so any other
 * constant, including CANCELLED, counts as a failure.
 */
package org.prisalor.rottenruins.api.magic;

/**
 * Outcome of a cast request. Sent over the network by {@link #name()}; each constant has the lang
 * key rotten_ruins.wheel.result.&lt;lowercase name&gt;.
 */
public enum CastResult {
    SUCCESS,
    INVALID_STAFF,
    NO_SPELL,
    PASSIVE_SPELL,
    ON_COOLDOWN,
    NOT_ENOUGH_MANA,
    NOT_CHARGED,
    NO_TARGET,
    CANCELLED,
    REJECTED,
    INVALID_SLOT,
    NOT_ACTIVE;

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
