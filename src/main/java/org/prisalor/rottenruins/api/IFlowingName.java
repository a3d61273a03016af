package org.prisalor.rottenruins.api;

/** Names whose glyphs sweep through a two-colour gradient. */
public interface IFlowingName {

    /**
     * Defaults to on; override and return false to keep the plain name.
     */
    default boolean flowingNameEnabled() {
        return true;
    }

    /** Gradient start colour. */
    default int flowingNameColorFrom() {
        return 0xFFFF4FB8;
    }

    /** Gradient end colour. */
    default int flowingNameColorTo() {
        return 0xFF9B4DFF;
    }
}
