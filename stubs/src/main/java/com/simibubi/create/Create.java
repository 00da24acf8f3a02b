// Stand-in for Create's main class: only the members this mod calls.
package com.simibubi.create;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Create; its JSON writer and log. */
public final class Create {
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    public static final Logger LOGGER = LoggerFactory.getLogger("Create");

    private Create() {}
}
