// Stand-in for Create's com.simibubi.create.foundation.data.BlockEntry (outside mod; small own replacement, not the real class).
package com.simibubi.create.foundation.data;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntry<T extends Block> {
    private final T block;

    public BlockEntry(T block) {
        this.block = block;
    }

    public T get() {
        return block;
    }

    public BlockState getDefaultState() {
        return block.defaultBlockState();
    }

    public ItemStack asStack() {
        return new ItemStack(block.asItem(), 1);
    }
}
