// Stand-in for NeoForge's ModConfigSpec: only the members this mod calls.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

/** A config's keys, sections, defaults and ranges, and the values loaded for them. */
public final class ModConfigSpec implements IConfigSpec {
    /** What one key accepts: its default, and for numbers the closed range. */
    private record ValueSpec(Object defaultValue, Comparable<Object> min, Comparable<Object> max) {
        boolean accepts(Object value) {
            if (value == null || value.getClass() != defaultValue.getClass()) return false;
            return min == null || min.compareTo(value) <= 0 && max.compareTo(value) >= 0;
        }
    }

    private final UnmodifiableConfig spec;
    private final UnmodifiableConfig values;
    private volatile CommentedConfig data;

    private ModConfigSpec(UnmodifiableConfig spec, UnmodifiableConfig values) {
        this.spec = spec;
        this.values = values;
    }

    /** The config values by section: sections are subconfigs, keys hold their ConfigValue. */
    public UnmodifiableConfig getValues() {
        return values;
    }

    @Override
    public boolean isCorrect(UnmodifiableConfig data) {
        return isCorrect(spec, data);
    }

    private static boolean isCorrect(UnmodifiableConfig spec, UnmodifiableConfig data) {
        if (spec.size() != data.size()) return false;
        for (UnmodifiableConfig.Entry entry : spec.entrySet()) {
            Object value = data.get(List.of(entry.getKey()));
            if (entry.getValue() instanceof UnmodifiableConfig section
                    ? !(value instanceof UnmodifiableConfig sub && isCorrect(section, sub))
                    : !((ValueSpec) entry.getValue()).accepts(value)) return false;
        }
        return true;
    }

    @Override
    public void correct(CommentedConfig data) {
        correct(spec, data);
    }

    private static void correct(UnmodifiableConfig spec, Config data) {
        data.entrySet().removeIf(entry -> !spec.contains(List.of(entry.getKey())));
        for (UnmodifiableConfig.Entry entry : spec.entrySet()) {
            List<String> key = List.of(entry.getKey());
            if (entry.getValue() instanceof UnmodifiableConfig section) {
                Config sub = data.get(key) instanceof Config existing ? existing : data.createSubConfig();
                data.set(key, sub);
                correct(section, sub);
            } else if (!((ValueSpec) entry.getValue()).accepts(data.get(key))) {
                data.set(key, ((ValueSpec) entry.getValue()).defaultValue());
            }
        }
    }

    @Override
    public void acceptConfig(CommentedConfig data) {
        this.data = data;
    }

    /** One key of the spec; reads its loaded value, or its default before the config loads. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final ModConfigSpec[] owner;
        private final List<String> path;
        private final T defaultValue;

        ConfigValue(ModConfigSpec[] owner, List<String> path, T defaultValue) {
            this.owner = owner;
            this.path = path;
            this.defaultValue = defaultValue;
        }

        /**
         * Before acceptConfig has stored any data, this stub returns the key's default, whereas
         * NeoForge's ConfigValue.get throws an IllegalStateException when the config is not loaded
         * yet.
         */
        @Override
        public T get() {
            CommentedConfig data = owner[0].data;
            T value = data == null ? null : data.get(path);
            return value == null ? defaultValue : value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ModConfigSpec[] owner, List<String> path, Boolean defaultValue) {
            super(owner, path, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ModConfigSpec[] owner, List<String> path, Integer defaultValue) {
            super(owner, path, defaultValue);
        }
    }

    /** Builds a spec key by key; push and pop open and close sections. */
    public static class Builder {
        private final Config spec = Config.inMemory();
        private final Config values = Config.inMemory();
        private final List<String> section = new ArrayList<>();
        /** Filled by build(), so values made earlier can reach the spec. */
        private final ModConfigSpec[] owner = new ModConfigSpec[1];

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> path = path(name);
            spec.set(path, new ValueSpec(defaultValue, null, null));
            BooleanValue value = new BooleanValue(owner, path, defaultValue);
            values.set(path, value);
            return value;
        }

        @SuppressWarnings("unchecked")
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            List<String> path = path(name);
            spec.set(path, new ValueSpec(defaultValue, (Comparable<Object>) (Comparable<?>) min,
                    (Comparable<Object>) (Comparable<?>) max));
            IntValue value = new IntValue(owner, path, defaultValue);
            values.set(path, value);
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return List.copyOf(path);
        }

        public ModConfigSpec build() {
            owner[0] = new ModConfigSpec(spec, values);
            return owner[0];
        }
    }
}
