/*
 * Checks when a pasted block's scroll setting must change. RscScrollTransform.flipsSign is tested
 * on a rotation or mirror paired with an axis, and WindmillScrollTransform.apply on a windmill
 * bearing's ScrollValue. apply is expected to return a new tag when it changes the value and the
 * very same tag otherwise.
 */
package com.mivetix.structurizecompat.shared;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static com.simibubi.create.content.kinetics.base.DirectionalKineticBlock.FACING;
import static net.minecraft.core.Direction.Axis.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.AllBlocks;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

class ScrollTransformTest {
    @Test
    void flipsSignWhenPasteReversesAxis() {
        // The expected values fit reading the axis as the one the block lies on after pasting.
        // Under R90, south (+Z) becomes west (-X), so an X-axis block was reversed and flips. East
        // (+X) becomes south (+Z), so a Z-axis block keeps its sign.
        assertTrue(RscScrollTransform.flipsSign(R90, X));
        assertFalse(RscScrollTransform.flipsSign(R90, Z));
        assertTrue(RscScrollTransform.flipsSign(R180, Z));
        assertFalse(RscScrollTransform.flipsSign(R270, X));
        assertFalse(RscScrollTransform.flipsSign(NONE, X));
        // a mirror reverses handedness: flip unless it also reverses the axis
        assertTrue(RscScrollTransform.flipsSign(LR, X));
        assertFalse(RscScrollTransform.flipsSign(LR, Z));
        // FB reverses only X, so a Y-axis block gets only the handedness flip.
        assertTrue(RscScrollTransform.flipsSign(FB, Y));
    }

    @Test
    void windmillIndexFlippedOnlyWhenFacingAxisReverses() {
        CompoundTag input = new CompoundTag();
        input.putInt("ScrollValue", 1);
        var east = AllBlocks.WINDMILL_BEARING.getDefaultState().setValue(FACING, Direction.EAST);
        // A 180° turn reverses the east-facing bearing's axis, so the stored index 1 is expected
        // to become 0.
        CompoundTag out = WindmillScrollTransform.apply(input, R180, east);
        assertEquals(0, out.getInt("ScrollValue"));
        // The input still holds 1, so apply wrote the change into a new tag.
        assertEquals(1, input.getInt("ScrollValue"));
        // No flip is needed for an up-facing bearing under R90, for NONE, for a plain mechanical
        // bearing, or for a tag without ScrollValue. Each of these gives back the input object
        // itself.
        assertSame(input, WindmillScrollTransform.apply(input, R90, east.setValue(FACING, Direction.UP)));
        assertSame(input, WindmillScrollTransform.apply(input, NONE, east));
        assertSame(input, WindmillScrollTransform.apply(input, R180, AllBlocks.MECHANICAL_BEARING.getDefaultState()));
        CompoundTag noScroll = new CompoundTag();
        assertSame(noScroll, WindmillScrollTransform.apply(noScroll, R180, east));
    }
}
