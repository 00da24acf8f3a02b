/*
 * Keeps two thread-safe counters, one for the server side and one for the client, chosen by the
 * boolean flag. added raises a counter and removed lowers it; the any methods report whether a
 * side is currently above zero.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Live counts of wither bosses on the server and client sides; removals never
 * drop a count below zero.
 */
public final class WrState {

	private static final AtomicInteger SERVER = new AtomicInteger();
	private static final AtomicInteger CLIENT = new AtomicInteger();

	private WrState() {}

	public static void added(boolean client) {
		(client ? CLIENT : SERVER).incrementAndGet();
	}

	/**
	 * Clamped at zero: a removal at count 0 leaves 0 rather than -1.
	 */
	public static void removed(boolean client) {
		(client ? CLIENT : SERVER).updateAndGet(i -> i > 0 ? i - 1 : 0);
	}

	public static boolean anyOnServer() {
		return SERVER.get() > 0;
	}

	public static boolean anyOnClient() {
		return CLIENT.get() > 0;
	}

	public static boolean noServerWithers() {
		// While the option is off this is always false, so callers keep scanning.
		return CoOConfig.witherreincarnatedSkipIdleWitherScans && !anyOnServer();
	}
}
