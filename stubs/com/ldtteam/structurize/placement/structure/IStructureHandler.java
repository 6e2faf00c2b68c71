// Stand-in for Structurize's com.ldtteam.structurize.placement.structure.IStructureHandler (outside mod; own small replacement).
package com.ldtteam.structurize.placement.structure;

import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.IPlacementContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Declares only three handler methods, far fewer than Structurize's real interface.
 */
public interface IStructureHandler extends IPlacementContext {
    Blueprint getBluePrint();

    BlockPos getProgressPosInWorld(BlockPos localPos);

    Level getWorld();
}
