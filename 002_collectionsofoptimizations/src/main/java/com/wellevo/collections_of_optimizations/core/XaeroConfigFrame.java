/*
 * Counts rendered frames: once register has run, each RenderFrameEvent.Post adds one to a volatile
 * counter that any thread can read.
 */
package com.wellevo.collections_of_optimizations.core;

import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Render-frame counter.
 */
public final class XaeroConfigFrame {
	/** Advanced once per render frame. */
	public static volatile int frame;

	private XaeroConfigFrame() {}

	public static void register() {
		NeoForge.EVENT_BUS.addListener(RenderFrameEvent.Post.class,
			e -> frame++);
	}
}
