// Stand-in for Xaero's library's ClientConfigManager: only the members this mod calls.
package xaero.lib.client.config;

import xaero.lib.common.config.option.ConfigOption;
import xaero.lib.common.config.profile.ConfigProfile;

/** The client's config values by profile. */
public class ClientConfigManager {
    private ConfigProfile currentProfile = new ConfigProfile();

    public <T> T getEffective(ConfigOption<T> option) {
        return (T) getEffective(currentProfile, option);
    }

    public Object getEffective(ConfigProfile profile, ConfigOption<?> option) {
        return null;
    }
}
