// Stand-in for Create's com.simibubi.create.content.kinetics.steamEngine.PoweredShaftBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.steamEngine;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import net.minecraft.world.level.block.state.BlockState;

// A shaft driven by a steam engine; no item form (it is built from a plain shaft).
public class PoweredShaftBlock extends RotatedPillarKineticBlock {
    public PoweredShaftBlock() {
        noItem();
    }

    // The powered shaft with the given shaft's axis.
    public static BlockState getEquivalent(BlockState shaft) {
        return AllBlocks.POWERED_SHAFT.getDefaultState().setValue(AXIS, shaft.getValue(AXIS));
    }
}
