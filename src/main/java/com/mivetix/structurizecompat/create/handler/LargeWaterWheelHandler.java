package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.content.kinetics.waterwheel.LargeWaterWheelBlock;
import com.simibubi.create.content.kinetics.waterwheel.WaterWheelStructuralBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Placement handler for Create's Large Water Wheel.
 *
 * <p>The wheel occupies a 3x3 plane perpendicular to its {@code AXIS}: the
 * {@link LargeWaterWheelBlock} in the centre and {@link WaterWheelStructuralBlock}s
 * around it.
 *
 * <p>{@link #handle} first clears non-replaceable blocks from the eight cells
 * around the centre in that plane, then delegates to
 * {@link NbtPreservation#placeBlock}.
 */
public class LargeWaterWheelHandler implements IPlacementHandler
{
    private static final Logger LOGGER = LoggerFactory.getLogger(LargeWaterWheelHandler.class);

    @Override
    public boolean canHandle(
        @NotNull final Level world,
        @NotNull final BlockPos pos,
        @NotNull final BlockState state)
    {
        // Only the centre block is matched. Structural blocks are not handled here.
        return state.getBlock() instanceof LargeWaterWheelBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        @NotNull final Level world,
        @NotNull final BlockPos pos,
        @NotNull final BlockState state,
        @Nullable final CompoundTag tag,
        @NotNull final IPlacementContext context)
    {
        return NbtPreservation.defaultRequiredItems(state);
    }

    @Override
    public ActionProcessingResult handle(
        @NotNull final Level world,
        @NotNull final BlockPos pos,
        @NotNull final BlockState state,
        @Nullable final CompoundTag tag,
        @NotNull final IPlacementContext context)
    {
        // Without AXIS the wheel's plane is unknown. The pre-clear is skipped, but placement still
        // goes ahead.
        if (state.hasProperty(RotatedPillarKineticBlock.AXIS))
        {
            clearSatelliteSlots(world, pos, state.getValue(RotatedPillarKineticBlock.AXIS));
        }
        else
        {
            LOGGER.warn(
                "[StructurizeCompat] LargeWaterWheelBlock at {} has no AXIS property; skipping satellite pre-clear",
                pos.toShortString());
        }
        // Runs after the clear, so the cells around the centre are already empty when the wheel is
        // placed.
        return NbtPreservation.placeBlock(world, pos, state, tag);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        return NbtPreservation.doesWorldStateMatchBlueprintState(
            worldState,
            blueprintState,
            blockEntityData == null ? null : blockEntityData.getB());
    }

    /**
     * Clear the eight cells around the wheel in its perpendicular plane, replacing
     * any non-replaceable block with air (setBlock flag {@link Block#UPDATE_ALL}). Existing
     * {@link WaterWheelStructuralBlock}s and replaceable blocks are left alone.
     *
     * <p>For each of the four sides in the plane, the cell next to the centre and
     * the corner cell clockwise from it are visited.
     */
    private static void clearSatelliteSlots(final Level world, final BlockPos masterPos, final Direction.Axis axis)
    {
        // Collected only for the single summary warning below.
        final List<BlockPos> cleared = new ArrayList<>();
        // Of the six directions, the two along the axis are skipped, which leaves the four sides
        // of the plane.
        for (final Direction slotDirection : Direction.values())
        {
            if (slotDirection.getAxis() == axis)
            {
                continue; // Skip directions along the axis, leaving only the wheel's plane.
            }
            // Each side contributes 2 cells: the edge cell next to the centre and one corner. Four
            // sides times 2 gives 8 cells. Rotating clockwise hands each corner to exactly one
            // side, so no cell is visited twice.
            for (final boolean shiftAlong : new boolean[] {false, true})
            {
                final Direction lateralDirection = shiftAlong
                    ? slotDirection.getClockWise(axis)
                    : slotDirection;
                // The corner is reached by stepping to the side first and then sideways. The edge
                // cell is a single step from the centre.
                final BlockPos structuralPos = (shiftAlong ? masterPos.relative(slotDirection) : masterPos)
                    .relative(lateralDirection);
                final BlockState current = world.getBlockState(structuralPos);

                // Keep existing structural blocks and anything replaceable; only clear blocking blocks.
                if (current.getBlock() instanceof WaterWheelStructuralBlock || current.canBeReplaced())
                {
                    continue;
                }
                // UPDATE_ALL notifies neighbours and sends the change to clients. The removed block
                // is replaced outright with air.
                world.setBlock(structuralPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                // Stored as immutable so the logged list holds fixed positions.
                cleared.add(structuralPos.immutable());
            }
        }
        // A warning is logged only when blocks were actually removed from the plane.
        if (!cleared.isEmpty())
        {
            LOGGER.warn(
                "[StructurizeCompat] LargeWaterWheelBlock at {} (axis={}) pre-cleared {} non-replaceable slot(s) in its 3x3 plane: {}",
                masterPos.toShortString(),
                axis,
                cleared.size(),
                cleared);
        }
    }
}
