// Stand-in for Xaero's library's ClientConfigManager: only the members this mod calls.
package xaero.lib.client.config;

import xaero.lib.common.config.option.ConfigOption;
import xaero.lib.common.config.profile.ConfigProfile;

/** The client's config values by profile. */
public class ClientConfigManager {
    private ConfigProfile currentProfile = new ConfigProfile();

    public ConfigProfile getCurrentProfile() {
        return currentProfile;
    }

    public <T> T getEffective(ConfigOption<T> option) {
        return (T) getEffective(currentProfile, option);
    }

    /** The profile's value of the option, or the option's default where the profile sets none. */
    public Object getEffective(ConfigProfile profile, ConfigOption<?> option) {
        Object value = profile.get(option);
        return value != null ? value : option.getDefaultValue();
    }
}
