// Stand-in for NeoForge's AttachmentType: only the members this mod calls.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

/** A kind of data attached to an entity, made from its default when first asked for. */
public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;

    private AttachmentType(Supplier<T> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    /** A fresh value from the default; the stand-in holder calls this when the data is first asked for. */
    public T create() {
        return defaultValue.get();
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValue);
        }
    }
}
