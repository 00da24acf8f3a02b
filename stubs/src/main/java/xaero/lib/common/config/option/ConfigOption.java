// Stand-in for Xaero's library's ConfigOption: only the members this mod calls.
package xaero.lib.common.config.option;

/** A config option, with the value it has where no profile sets one. */
public class ConfigOption<T> {
    private final T defaultValue;

    public ConfigOption(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public T getDefaultValue() {
        return defaultValue;
    }
}
