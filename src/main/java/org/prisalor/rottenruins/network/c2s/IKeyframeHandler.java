package org.prisalor.rottenruins.network.c2s;

/**
 * Interface for receiving keyframe triggers.
 */
public interface IKeyframeHandler {

    /**
     * Called when a keyframe is triggered.
     *
     * @param keyframe the keyframe identifier/name
     */
    void onKeyframeTrigger(String keyframe);
}
