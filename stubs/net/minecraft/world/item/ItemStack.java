// Stand-in for Minecraft's net.minecraft.world.item.ItemStack (host; plain replacement, not the real class).
package net.minecraft.world.item;

public class ItemStack {
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * An empty stack keeps its item here, while Minecraft's getItem returns AIR for an empty
     * stack.
     */
    public Item getItem() { return item; }
    public int getCount() { return count; }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public ItemStack copy() { return new ItemStack(item, count); }
    public int getMaxStackSize() { return item.getMaxStackSize(); }
    public boolean is(Item i) { return item == i; }

    @Override
    public String toString() { return count + " " + item; }
}
