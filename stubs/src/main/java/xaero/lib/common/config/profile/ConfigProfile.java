// Stand-in for Xaero's library's ConfigProfile: only the members this mod calls.
package xaero.lib.common.config.profile;

import java.util.HashMap;
import java.util.Map;

import xaero.lib.common.config.option.ConfigOption;

/** A config profile: the values it sets. */
public class ConfigProfile {
    private final Map<ConfigOption<?>, Object> values = new HashMap<>();

    public <T> void set(ConfigOption<T> option, T value) {
        values.put(option, value);
    }

    /** The value set here, or null. */
    public Object get(ConfigOption<?> option) {
        return values.get(option);
    }
}
