package com.mivetix.structurizecompat.shared;

import com.ldtteam.structurize.api.RotationMirror;
import com.simibubi.create.api.contraption.transformable.TransformableBlockEntity;
import com.simibubi.create.content.contraptions.StructureTransform;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Applies Create's structure-transform contract to a placed BE after its blueprint NBT has
 * been restored, so block entities implementing {@link TransformableBlockEntity} can remap
 * their stored coordinates for the paste RM.
 */
public final class TransformableBlockEntityTransform {
    private TransformableBlockEntityTransform() {}

    /**
     * Returns true only when a transform was applied; identity pastes and block entities without
     * the contract are skipped.
     */
    public static boolean apply(Level world, BlockPos pos, @Nullable RotationMirror rm) {
        if (rm == null || rm == RotationMirror.NONE) return false;
        BlockEntity be = world.getBlockEntity(pos);
        if (be instanceof TransformableBlockEntity transformable) {
            // Pivot at the origin about the vertical axis, using the paste's rotation and mirror.
            StructureTransform transform = new StructureTransform(
                BlockPos.ZERO, Direction.Axis.Y, rm.rotation(), rm.mirror());
            transformable.transform(be, transform);
            be.setChanged();
            // Resends the block so clients see the transformed data.
            NbtPreservation.triggerBlockUpdate(world, pos);
            return true;
        }
        return false;
    }
}
