// Stand-in for Structurize's com.ldtteam.structurize.placement.IPlacementContext (outside mod; own small replacement).
package com.ldtteam.structurize.placement;

import com.ldtteam.structurize.api.RotationMirror;
import net.minecraft.core.BlockPos;

public interface IPlacementContext {
    RotationMirror getRotationMirror();

    BlockPos getCenterPos();
}
