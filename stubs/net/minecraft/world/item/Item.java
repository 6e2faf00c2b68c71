// Stand-in for Minecraft's net.minecraft.world.item.Item (host; plain replacement, not the real class).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

/**
 * Built from an id and a stack size (default 64), where Minecraft's Item takes Item.Properties.
 */
public class Item {
    private final ResourceLocation id;
    private final int maxStackSize;

    public Item(ResourceLocation id) { this(id, 64); }

    public Item(ResourceLocation id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    public ItemStack getDefaultInstance() { return new ItemStack(this, 1); }
    public int getMaxStackSize() { return maxStackSize; }

    @Override
    public String toString() { return id.toString(); }
}
