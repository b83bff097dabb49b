// Stand-in for Minecraft's InteractionResult (not the real class): only the members this mod calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }

    /** consumesAction: the click was used up, so nothing else handles it. */
    public boolean m_19077_() {
        return this == SUCCESS || this == CONSUME;
    }
}
