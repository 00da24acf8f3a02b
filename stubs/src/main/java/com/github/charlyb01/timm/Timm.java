// Stand-in for Timm's Timm: only the members this mod calls.
package com.github.charlyb01.timm;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod. */
public class Timm {
    private static final Logger LOGGER = LoggerFactory.getLogger("timm");

    public static void debugLog(String message) {
        LOGGER.info(message);
    }
}
