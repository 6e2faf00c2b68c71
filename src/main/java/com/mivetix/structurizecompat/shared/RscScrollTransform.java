/*
 * Negates the ScrollValue of a pasted speed controller when the paste's rotation or mirror
 * reverses the direction of its horizontal axis. apply screens out null input, identity pastes,
 * other blocks and missing values, then asks flipsSign and returns a negated copy.
 * WindmillScrollTransform also calls flipsSign.
 */
package com.mivetix.structurizecompat.shared;

import com.ldtteam.structurize.api.RotationMirror;
import com.simibubi.create.content.kinetics.base.HorizontalAxisKineticBlock;
import com.simibubi.create.content.kinetics.speedController.SpeedControllerBlock;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RscScrollTransform {
    private static final Logger LOGGER = LoggerFactory.getLogger(RscScrollTransform.class);

    private static final String SCROLL_VALUE = "ScrollValue";

    private RscScrollTransform() {
    }

    @Nullable
    public static CompoundTag apply(@Nullable CompoundTag nbt, @Nullable RotationMirror rm, BlockState placedState) {
        // Each early return hands back the same instance, so callers must not assume a copy was
        // made.
        if (nbt == null || rm == null || rm == RotationMirror.NONE) return nbt;
        if (!(placedState.getBlock() instanceof SpeedControllerBlock)) return nbt;
        if (!nbt.contains(SCROLL_VALUE, Tag.TAG_ANY_NUMERIC)) return nbt;

        Direction.Axis axis = placedState.getValue(HorizontalAxisKineticBlock.HORIZONTAL_AXIS);
        if (!flipsSign(rm, axis)) return nbt;

        // The value is negated on a copy, which leaves the caller's tag untouched.
        CompoundTag copy = nbt.copy();
        int value = copy.getInt(SCROLL_VALUE);
        copy.putInt(SCROLL_VALUE, -value);
        LOGGER.debug("[StructurizeCompat] RSC ScrollValue {} -> {} for {} paste (axis {})",
            value, -value, rm, placedState.getValue(HorizontalAxisKineticBlock.HORIZONTAL_AXIS));
        return copy;
    }

    /**
     * Maps the placed axis' positive direction back into blueprint space and reports
     * whether it points the opposite way, accounting for the handedness change of a mirror.
     */
    static boolean flipsSign(RotationMirror rm, Direction.Axis placedAxis) {
        Direction placedPositive = Direction.fromAxisAndDirection(placedAxis, Direction.AxisDirection.POSITIVE);
        // Undo the rotation first, then the mirror. For example, CLOCKWISE_90 with no mirror on
        // axis X turns EAST counterclockwise to NORTH, which is negative, so the sign flips. On
        // axis Z, SOUTH becomes EAST and nothing flips.
        Direction pulledBack = rm.mirror().mirror(inverse(rm.rotation()).rotate(placedPositive));
        boolean negativeImage = pulledBack.getAxisDirection() == Direction.AxisDirection.NEGATIVE;
        // A mirror reverses handedness. In a mirrored paste, a negative image therefore means no
        // flip, and a positive image means a flip.
        return negativeImage ^ rm.isMirrored();
    }

    private static Rotation inverse(Rotation rotation) {
        // The switch covers all four rotations; 180 is its own inverse.
        return switch (rotation) {
            case NONE -> Rotation.NONE;
            case CLOCKWISE_90 -> Rotation.COUNTERCLOCKWISE_90;
            case CLOCKWISE_180 -> Rotation.CLOCKWISE_180;
            case COUNTERCLOCKWISE_90 -> Rotation.CLOCKWISE_90;
        };
    }
}
