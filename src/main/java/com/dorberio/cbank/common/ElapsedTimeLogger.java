package com.dorberio.cbank.common;

import org.apache.log4j.Logger;

/**
 * Logs the time elapsed between start() and end(step), prefixed by the name of the timed method.
 */
public class ElapsedTimeLogger {

	private static Logger logger = Logger.getLogger(ElapsedTimeLogger.class);

	private final String name;
	private long startTime;

	public ElapsedTimeLogger(String name) {
		this.name = name;
		// Counting starts here, so calling start() is optional.
		this.startTime = System.currentTimeMillis();
	}

	public void start() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * The start is not reset, so each step's time counts from the last start(), not from the
	 * previous step.
	 */
	public long end(String step) {
		long elapsed = System.currentTimeMillis() - startTime;
		if (logger.isDebugEnabled()) {
			logger.debug(name + " - " + step + ": " + elapsed + " ms");
		}
		return elapsed;
	}
}
