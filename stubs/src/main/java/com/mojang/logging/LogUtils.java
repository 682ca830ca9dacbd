// Stand-in for Mojang's com.mojang.logging.LogUtils, written from Astral's callers for the test host.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogUtils {
	private LogUtils() {
	}

	public static Logger getLogger() {
		String caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName();
		return LoggerFactory.getLogger(caller);
	}
}
