// Stand-in for Minecraft's InteractionResult: the outcome of a use action.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    /** consumesAction */ public boolean m_19077_() { return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL; }
    /** sidedSuccess: SUCCESS on the client, CONSUME on the server */ public static InteractionResult m_19078_(boolean client) { return client ? SUCCESS : CONSUME; }
}
