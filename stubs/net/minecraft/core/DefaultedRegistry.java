// Stand-in for Minecraft's net.minecraft.core.DefaultedRegistry (host; plain replacement, not the real class).
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> implements Registry<T> {
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public DefaultedRegistry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    public <U extends T> U register(ResourceLocation id, U value) {
        // Registering the same id again silently replaces the entry here, while Minecraft's
        // registry throws on a duplicate key.
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public <U extends T> U register(String id, U value) {
        return register(ResourceLocation.parse(id), value);
    }

    @Override
    public T get(ResourceLocation id) {
        T v = byId.get(id);
        return v != null ? v : byId.get(defaultKey);
    }

    @Override
    public ResourceLocation getKey(T value) {
        return byValue.getOrDefault(value, defaultKey);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }
}
