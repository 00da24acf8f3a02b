// Stand-in for Minecraft's SystemReport: only the members this mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/** The system details of a crash report: named lines, collected in groups. */
public class SystemReport {
    private final Map<String, String> entries = new LinkedHashMap<>();

    public void setDetail(String identifier, String value) {
        entries.put(identifier, value);
    }

    /** Runs a group of lines; a failing group leaves an ERR line in their place. */
    public void ignoreErrors(String groupName, Runnable action) {
        try {
            action.run();
        } catch (Throwable t) {
            entries.put(groupName, "ERR");
        }
    }

    public String toLineSeparatedString() {
        return entries.entrySet().stream().map(e -> e.getKey() + ": " + e.getValue()).collect(Collectors.joining(System.lineSeparator()));
    }
}
