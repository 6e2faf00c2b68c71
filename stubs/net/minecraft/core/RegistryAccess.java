// Stand-in for Minecraft's net.minecraft.core.RegistryAccess (host; plain replacement, not the real class).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    public RegistryAccess() {
    }

    @SuppressWarnings("unchecked")
    public <T> HolderGetter<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        // Only the block registry resolves here, while Minecraft's RegistryAccess serves every
        // registry it holds.
        if (!key.equals(Registries.BLOCK)) throw new IllegalStateException("Missing registry: " + key);
        return id -> BuiltInRegistries.BLOCK.containsKey(id) ? Optional.of((T) BuiltInRegistries.BLOCK.get(id)) : Optional.empty();
    }
}
