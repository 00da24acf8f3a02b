// Stand-in for ModernFix's DynamicBakedModelProvider: only the members this mod calls.
package org.embeddedt.modernfix.dynamicresources;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

/** The model registry that bakes models when first asked for; the stand-in keeps the models put in it. */
public class DynamicBakedModelProvider implements Map<ResourceLocation, BakedModel> {
    public static DynamicBakedModelProvider currentInstance = null;

    private final Map<ResourceLocation, BakedModel> permanentOverrides = new HashMap<>();

    public DynamicBakedModelProvider() {
        currentInstance = this;
    }

    /**
     * A key that was never put gives null here, where ModernFix would load and bake that model on
     * the miss.
     */
    @Override
    public BakedModel get(Object key) {
        return permanentOverrides.getOrDefault(key, null);
    }

    @Override
    public BakedModel put(ResourceLocation key, BakedModel model) {
        return permanentOverrides.put(key, model);
    }

    @Override
    public BakedModel remove(Object key) {
        return permanentOverrides.remove(key);
    }

    @Override
    public BakedModel replace(ResourceLocation key, BakedModel model) {
        return permanentOverrides.replace(key, model);
    }

    @Override
    public void putAll(Map<? extends ResourceLocation, ? extends BakedModel> models) {
        permanentOverrides.putAll(models);
    }

    @Override
    public void replaceAll(BiFunction<? super ResourceLocation, ? super BakedModel, ? extends BakedModel> function) {
        permanentOverrides.replaceAll(function);
    }

    @Override
    public boolean containsValue(Object value) {
        return permanentOverrides.containsValue(value);
    }

    @Override
    public void clear() {
        permanentOverrides.clear();
    }

    public void dumpStats() {
    }

    @Override
    public int size() {
        return permanentOverrides.size();
    }

    @Override
    public boolean isEmpty() {
        return permanentOverrides.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return permanentOverrides.containsKey(key);
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return permanentOverrides.keySet();
    }

    @Override
    public Collection<BakedModel> values() {
        return permanentOverrides.values();
    }

    @Override
    public Set<Entry<ResourceLocation, BakedModel>> entrySet() {
        return permanentOverrides.entrySet();
    }
}
