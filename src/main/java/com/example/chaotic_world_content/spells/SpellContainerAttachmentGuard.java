package com.example.chaotic_world_content.spells;

/**
 * Runs slot work from AttachCapabilitiesEvent&lt;ItemStack&gt;, which fires while a stack is being
 * constructed. Work that builds or reads another stack would fire the event again, so nested calls
 * on the same thread are skipped.
 */
public final class SpellContainerAttachmentGuard {
    private static final ThreadLocal<Boolean> RUNNING = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private SpellContainerAttachmentGuard() {
    }

    public static void run(Runnable work) {
        if (RUNNING.get()) {
            return;
        }
        RUNNING.set(Boolean.TRUE);
        try {
            work.run();
        } catch (IllegalStateException ignored) {
            // Stacks built before the config is loaded can't read their toggles; the tooltip and
            // tick passes add the slot later.
        } finally {
            RUNNING.set(Boolean.FALSE);
        }
    }
}
