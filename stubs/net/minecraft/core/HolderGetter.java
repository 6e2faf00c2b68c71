// Stand-in for Minecraft's net.minecraft.core.HolderGetter (host; plain replacement, not the real class).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface HolderGetter<T> {
    Optional<T> get(ResourceLocation id);
}
