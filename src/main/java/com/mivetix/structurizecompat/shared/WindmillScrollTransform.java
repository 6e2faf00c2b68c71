package com.mivetix.structurizecompat.shared;

import com.ldtteam.structurize.api.RotationMirror;
import com.simibubi.create.content.contraptions.bearing.WindmillBearingBlock;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Windmill bearing rotation direction, stored as the block entity's {@code ScrollValue}.
 *
 * <p>When the paste's rotation/mirror flips the sign along the bearing's facing axis
 * (tested with {@link RscScrollTransform}'s {@code flipsSign}), the direction index is flipped.</p>
 */
public final class WindmillScrollTransform {
    private static final Logger LOGGER = LoggerFactory.getLogger(WindmillScrollTransform.class);

    private static final String SCROLL_VALUE = "ScrollValue";

    private WindmillScrollTransform() {
    }

    @Nullable
    public static CompoundTag apply(@Nullable CompoundTag nbt, @Nullable RotationMirror rm, BlockState placedState) {
        if (nbt == null || rm == null || rm == RotationMirror.NONE) return nbt;
        if (!(placedState.getBlock() instanceof WindmillBearingBlock)) return nbt;
        // Any numeric tag type is accepted; the flipped value is written back as an int.
        if (!nbt.contains(SCROLL_VALUE, Tag.TAG_ANY_NUMERIC)) return nbt;

        // The bearing's facing axis, not a horizontal axis, decides whether the direction
        // reverses.
        Direction.Axis facingAxis = placedState.getValue(DirectionalKineticBlock.FACING).getAxis();
        if (!RscScrollTransform.flipsSign(rm, facingAxis)) return nbt;

        CompoundTag copy = nbt.copy();
        int value = copy.getInt(SCROLL_VALUE);
        copy.putInt(SCROLL_VALUE, flipIndex(value));
        LOGGER.debug("[StructurizeCompat] Windmill direction {} -> {} for {} paste (facing axis {})",
            value, flipIndex(value), rm, facingAxis);
        return copy;
    }

    /** Swaps direction index 0 and 1. */
    static int flipIndex(int value) {
        // 0 becomes 1 and 1 becomes 0.
        return 1 - value;
    }
}
