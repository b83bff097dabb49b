// Part of the stand-in host (not a real library): one console line per change a player would notice.
package standin;

public final class HostLog {
    private static boolean muted;

    private HostLog() {
    }

    /** Runs the action without its lines, for a bulk change that one summary line tells of. */
    public static void muted(Runnable action) {
        muted = true;
        try {
            action.run();
        } finally {
            muted = false;
        }
    }

    /** Prints one line, e.g. {@code HostLog.log("damage", "Zombie took 4.0 from magic")}. */
    public static void log(String what, String detail) {
        if (muted) {
            return;
        }
        System.out.println("[" + what + "] " + detail);
    }
}
