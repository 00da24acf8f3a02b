// Stand-in for Malum's MalumAttachmentTypes: only the members this mod calls.
package com.sammy.malum.registry.common;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;

/** The mod's entity attachments. */
public class MalumAttachmentTypes {
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Object>> LIVING_SOUL_INFO = attachment();
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Object>> CURIO_DATA = attachment();
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Object>> TOUCH_OF_DARKNESS = attachment();
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Object>> GEAS_SOUL_INFO = attachment();

    /**
     * Each attachment here holds a bare Object and has no serializer, unlike Malum's, which hold
     * typed entity data.
     */
    private static DeferredHolder<AttachmentType<?>, AttachmentType<Object>> attachment() {
        return new DeferredHolder<>(AttachmentType.builder(Object::new).build());
    }
}
