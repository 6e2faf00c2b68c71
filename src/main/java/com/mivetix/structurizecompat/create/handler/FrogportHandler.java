package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.mivetix.structurizecompat.shared.RelativeOffsetTransform;
import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.logistics.packagePort.frogport.FrogportBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Placement handler for {@link FrogportBlock} — Create's frogport package port.
 *
 * <p>The {@code Target} compound holds offsets relative to the frogport
 * ({@code relative_pos}, {@code connection}) and, for loop targets, a
 * {@code chain_pos} angle. These are rotated and mirrored with the structure
 * before placing; everything else flows through the shared
 * {@link NbtPreservation} defaults.
 */
public class FrogportHandler implements IPlacementHandler
{
    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        return blockState.getBlock() instanceof FrogportBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState blockstate,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        return NbtPreservation.defaultRequiredItems(blockstate);
    }

    @Override
    public ActionProcessingResult handle(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // Offsets in Target must follow the structure's rotation/mirror before the block entity is
        // created from the data.
        final CompoundTag adjusted = adjustForPlacement(data, placementContext.getRotationMirror());
        return NbtPreservation.placeBlock(world, pos, blockState, adjusted);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData != null ? blockEntityData.getB() : null);
    }

    /**
     * Rotate/mirror the {@code relative_pos} and {@code connection} offsets in
     * {@code Target} via {@link RelativeOffsetTransform#rotateOffsetField}.
     * When there is no {@code connection} but a {@code chain_pos} angle, that
     * angle is transformed via {@link #rotateLoopAngle}.
     * Returns the input untouched when it is null or the rotation/mirror is inactive.
     */
    @Nullable
    private static CompoundTag adjustForPlacement(@Nullable final CompoundTag source, @Nullable final RotationMirror rm)
    {
        // Returns the same instance with no copy, so a null or inactive transform costs nothing.
        if (source == null || !RelativeOffsetTransform.isActive(rm))
        {
            return source;
        }
        // The copy keeps the blueprint compound unchanged, since Target is edited in place below.
        final CompoundTag copy = source.copy();
        // With no Target compound there is nothing to transform, and the unchanged copy is
        // returned.
        if (!copy.contains("Target", Tag.TAG_COMPOUND))
        {
            return copy;
        }
        final CompoundTag target = copy.getCompound("Target");
        RelativeOffsetTransform.rotateOffsetField(target, "relative_pos", rm);
        RelativeOffsetTransform.rotateOffsetField(target, "connection", rm);
        // The chain_pos angle is rotated only when no int-array connection exists. When a
        // connection is present, the angle is left as stored.
        if (!target.contains("connection", Tag.TAG_INT_ARRAY) && target.contains("chain_pos", Tag.TAG_FLOAT))
        {
            target.putFloat("chain_pos", rotateLoopAngle(target.getFloat("chain_pos"), rm));
        }
        return copy;
    }

    /**
     * Mirror and then rotate an angle (degrees) in the horizontal plane. The
     * angle is treated as {@code atan2(x, z)} of a unit vector, which is
     * mirrored and rotated before being converted back to degrees.
     */
    private static float rotateLoopAngle(final float deg, final RotationMirror rm)
    {
        // The angle becomes a unit vector with x = sin and z = cos. So 0° points along +z and 90°
        // points along +x.
        final double rad = Math.toRadians(deg);
        double x = Math.sin(rad);
        double z = Math.cos(rad);

        // Mirroring is applied before rotation. The two do not commute, so swapping the switches
        // changes the result.
        switch (rm.mirror())
        {
            case FRONT_BACK:
                // Front-back flips x and left-right flips z. For example, 30° mirrored front-back
                // becomes -30°.
                x = -x;
                break;
            case LEFT_RIGHT:
                z = -z;
                break;
            default:
                break;
        }

        switch (rm.rotation())
        {
            case CLOCKWISE_90:
            {
                // Maps (x, z) to (-z, x). For example, 0°, which is (0, 1), becomes (-1, 0), which
                // is -90°.
                final double nx = -z;
                z = x;
                x = nx;
                break;
            }
            case CLOCKWISE_180:
                // Negates both components. For example, 30° becomes -150°.
                x = -x;
                z = -z;
                break;
            case COUNTERCLOCKWISE_90:
            {
                // Maps (x, z) to (z, -x). For example, 0° becomes (1, 0), which is 90°.
                final double nx = z;
                z = -x;
                x = nx;
                break;
            }
            default:
                break;
        }

        // atan2 returns an angle in -180..180. For example, an input of 270° with no mirror or
        // rotation comes back as -90°.
        return (float) Math.toDegrees(Math.atan2(x, z));
    }
}
