// Stand-in for Minecraft's net.minecraft.world.item.Items (host; plain replacement, not the real class).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = new Item(ResourceLocation.parse("air"));
    public static final Item CHAIN = new Item(ResourceLocation.parse("chain"), 64);

    private Items() {
    }
}
