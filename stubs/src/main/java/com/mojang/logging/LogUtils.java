// Stand-in for Mojang's com.mojang.logging.LogUtils, written from Astral's callers for the test host.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.LegacyAbstractLogger;
import org.slf4j.helpers.MessageFormatter;

import net.neoforged.fml.loading.HostLog;

public final class LogUtils {
	private LogUtils() {
	}

	public static Logger getLogger() {
		String caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName();
		// Mojang's version returns the SLF4J logger itself; here info, warn and error calls are
		// always passed to HostLog whatever the SLF4J levels, and only trace and debug follow
		// them.
		return new HostLogger(LoggerFactory.getLogger(caller));
	}

	private static final class HostLogger extends LegacyAbstractLogger {
		private final Logger debug;

		HostLogger(Logger debug) {
			this.debug = debug;
			this.name = debug.getName();
		}

		@Override
		public boolean isTraceEnabled() {
			return debug.isTraceEnabled();
		}

		@Override
		public boolean isDebugEnabled() {
			return debug.isDebugEnabled();
		}

		@Override
		public boolean isInfoEnabled() {
			return true;
		}

		@Override
		public boolean isWarnEnabled() {
			return true;
		}

		@Override
		public boolean isErrorEnabled() {
			return true;
		}

		@Override
		protected String getFullyQualifiedCallerName() {
			return null;
		}

		@Override
		protected void handleNormalizedLoggingCall(Level level, Marker marker, String message, Object[] arguments, Throwable throwable) {
			HostLog.println("[" + Thread.currentThread().getName() + "] " + level + " " + name + " - "
					+ MessageFormatter.basicArrayFormat(message, arguments));
			if (throwable != null) {
				throwable.printStackTrace();
			}
		}
	}
}
