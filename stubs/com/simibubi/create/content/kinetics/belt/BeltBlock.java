// Stand-in for Create's com.simibubi.create.content.kinetics.belt.BeltBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.belt;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.schematic.requirement.SpecialBlockItemRequirement;
import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

// One belt item per segment; a pulley segment also holds a shaft.
public class BeltBlock extends KineticBlock implements SpecialBlockItemRequirement {
    public static final Property<BeltPart> PART = Property.create("part", BeltPart.class);

    public BeltBlock() {
        registerDefaultState(defaultBlockState().setValue(PART, BeltPart.START));
    }

    @Override
    public ItemRequirement getRequiredItems(BlockState state, BlockEntity be) {
        ItemStack belt = new ItemStack(asItem(), 1);
        return state.getValue(PART) == BeltPart.PULLEY
                ? new ItemRequirement(belt, AllBlocks.SHAFT.asStack()) : new ItemRequirement(belt);
    }
}
