// Stand-in host output channel (no NeoForge counterpart), written for the Astral test host.
package net.neoforged.fml.loading;

public final class HostLog {
	private static final StringBuilder BUFFER = new StringBuilder();

	private HostLog() {}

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

	public static String drain() {
		synchronized (BUFFER) {
			String text = BUFFER.toString();
			BUFFER.setLength(0);
			return text;
		}
	}
}
