// Stand-in for Xaero's Minimap's HudConfigs: only the members this mod calls.
package xaero.hud;

import xaero.lib.client.config.ClientConfigManager;

/** The minimap's configs. */
public class HudConfigs {
    private final ClientConfigManager clientConfigManager = new ClientConfigManager();

    public ClientConfigManager getClientConfigManager() {
        return clientConfigManager;
    }
}
