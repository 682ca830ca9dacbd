// Stand-in host output channel (no NeoForge counterpart), written for the Astral test host.
package net.neoforged.fml.loading;

/** All host output goes through here: printed to System.out and kept in a buffer tests can drain. */
public final class HostLog {
    private static final StringBuilder BUFFER = new StringBuilder();

    private HostLog() {}

    /**
     * The real event bus logs through log4j-api, which has no backend here; point it at log4j's simple logger so it
     * does not complain on stderr at the first event bus built. Called before any bus is built.
     */
    public static void quietLog4j() {
        if (System.getProperty("log4j2.loggerContextFactory") == null) {
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        }
    }

    public static void println(String line) {
        synchronized (BUFFER) {
            BUFFER.append(line).append('\n');
        }
        System.out.println(line);
    }

    /** Returns what was printed since the last drain and clears it. */
    public static String drain() {
        synchronized (BUFFER) {
            String text = BUFFER.toString();
            BUFFER.setLength(0);
            return text;
        }
    }
}
