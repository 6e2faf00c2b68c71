// Stand-in for Create's com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.logistics.factoryBoard;

import com.simibubi.create.api.schematic.requirement.SpecialBlockItemRequirement;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FactoryPanelBlock extends Block implements EntityBlock, SpecialBlockItemRequirement {
    public enum PanelSlot { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FactoryPanelBlockEntity(pos, state);
    }

    // One gauge item per panel on the block (at least one).
    @Override
    public ItemRequirement getRequiredItems(BlockState state, BlockEntity be) {
        int panels = be instanceof FactoryPanelBlockEntity f ? f.panels.size() : 0;
        return new ItemRequirement(new ItemStack(asItem(), Math.max(1, panels)));
    }
}
