// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries (host; plain replacement, not the real class).
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final DefaultedRegistry<Block> BLOCK = new DefaultedRegistry<>(ResourceLocation.parse("air"));

    static {
        Object air = Blocks.AIR; // fills BLOCK (and its default) whichever class is touched first
    }

    private BuiltInRegistries() {
    }
}
