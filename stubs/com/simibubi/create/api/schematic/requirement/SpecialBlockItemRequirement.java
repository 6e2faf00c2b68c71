// Stand-in for Create's com.simibubi.create.api.schematic.requirement.SpecialBlockItemRequirement (outside mod; small own replacement, not the real class).
package com.simibubi.create.api.schematic.requirement;

import com.simibubi.create.content.schematics.requirement.ItemRequirement;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface SpecialBlockItemRequirement {
    ItemRequirement getRequiredItems(BlockState state, BlockEntity be);
}
