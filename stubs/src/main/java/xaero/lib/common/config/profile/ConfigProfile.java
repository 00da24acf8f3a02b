// Stand-in for Xaero's library's ConfigProfile: only the members this mod calls.
package xaero.lib.common.config.profile;

/** A config profile. */
public class ConfigProfile {
}
