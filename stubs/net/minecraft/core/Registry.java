// Stand-in for Minecraft's net.minecraft.core.Registry (host; plain replacement, not the real class).
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);
}
