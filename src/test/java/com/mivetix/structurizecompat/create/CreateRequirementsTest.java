/*
 * Tests CreateRequirements, which converts Create's ItemRequirement into plain item stacks and
 * computes what a block costs. unwrap must give an empty list for NONE, INVALID and null, skip
 * empty stacks and copy the rest. compute must ask a special block's block entity for its cost and
 * otherwise fall back to the block's own item.
 */
package com.mivetix.structurizecompat.create;

import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class CreateRequirementsTest {
    @Test
    void noneAndInvalidGiveNothing() {
        assertEquals(List.of(), CreateRequirements.unwrap(ItemRequirement.NONE));
        assertEquals(List.of(), CreateRequirements.unwrap(ItemRequirement.INVALID));
        assertEquals(List.of(), CreateRequirements.unwrap(null));
    }

    @Test
    void stacksCopiedEmptyStacksSkipped() {
        ItemStack stone = new ItemStack(Blocks.STONE.asItem(), 3);
        // The air stack counts as empty and is dropped, leaving one entry.
        List<ItemStack> out = CreateRequirements.unwrap(new ItemRequirement(new ItemStack(Items.AIR, 1), stone));
        assertEquals(1, out.size());
        // The kept entry is a new stack, yet it has the same item and count of 3 as the input.
        assertNotSame(stone, out.get(0));
        assertTrue(out.get(0).is(stone.getItem()) && out.get(0).getCount() == 3);
    }

    @Test
    void computeAsksSpecialBlocksWithTheirBlockEntityElseDefault() {
        Level level = new Level();
        var gauge = AllBlocks.FACTORY_PANEL.getDefaultState();
        level.setBlock(BlockPos.ZERO, gauge, Block.UPDATE_ALL);
        CompoundTag two = new CompoundTag();
        two.put("top_left", new CompoundTag());
        two.put("top_right", new CompoundTag());
        // Loads two panel entries, top_left and top_right, into the placed factory panel's block
        // entity.
        level.getBlockEntity(BlockPos.ZERO).loadWithComponents(two, level.registryAccess());
        // With two entries the first stack has a count of 2, so the cost follows the block entity
        // and not the state alone.
        assertEquals(2, CreateRequirements.compute(level, BlockPos.ZERO, gauge).get(0).getCount());
        // Stone has no such special handling, so it costs one stack of its own item.
        List<ItemStack> stone = CreateRequirements.compute(level, BlockPos.ZERO, Blocks.STONE.defaultBlockState());
        assertTrue(stone.size() == 1 && stone.get(0).is(Blocks.STONE.asItem()));
    }
}
