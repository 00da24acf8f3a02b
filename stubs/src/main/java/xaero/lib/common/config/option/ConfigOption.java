// Stand-in for Xaero's library's ConfigOption: only the members this mod calls.
package xaero.lib.common.config.option;

/** A config option. */
public class ConfigOption<T> {
}
