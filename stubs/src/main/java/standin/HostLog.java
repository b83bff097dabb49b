// Part of the stand-in host (not a real library): one console line per change a player would notice.
package standin;

public final class HostLog {
    private HostLog() {
    }

    /** Prints one line, e.g. {@code HostLog.log("damage", "Zombie took 4.0 from magic")}. */
    public static void log(String what, String detail) {
        System.out.println("[" + what + "] " + detail);
    }
}
