// Stand-in for Create's com.simibubi.create.content.kinetics.simpleRelays.encased.EncasedShaftBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.simpleRelays.encased;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.schematic.requirement.SpecialBlockItemRequirement;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// A shaft with a casing put on it. It has no item of its own: it costs the shaft and its casing.
public class EncasedShaftBlock extends RotatedPillarKineticBlock implements SpecialBlockItemRequirement {
    private final Block casing;

    public EncasedShaftBlock(Block casing) {
        this.casing = casing;
        noItem();
    }

    @Override
    public ItemRequirement getRequiredItems(BlockState state, BlockEntity be) {
        return new ItemRequirement(AllBlocks.SHAFT.asStack(), new ItemStack(casing.asItem(), 1));
    }
}
