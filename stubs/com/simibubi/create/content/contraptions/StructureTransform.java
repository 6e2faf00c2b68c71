// Stand-in for Create's com.simibubi.create.content.contraptions.StructureTransform (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.contraptions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public class StructureTransform {
    public final BlockPos offset;
    public final Direction.Axis rotationAxis;
    public final Rotation rotation;
    public final Mirror mirror;

    public StructureTransform(BlockPos offset, Direction.Axis rotationAxis, Rotation rotation, Mirror mirror) {
        this.offset = offset;
        this.rotationAxis = rotationAxis;
        this.rotation = rotation;
        this.mirror = mirror;
    }

    // Mirror first, then rotate (about the Y axis).
    public Direction rotateFacing(Direction facing) {
        return rotation.rotate(mirror.mirror(facing));
    }
}
