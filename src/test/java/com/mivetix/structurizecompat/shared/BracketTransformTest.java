/*
 * Checks BracketTransform.apply, which turns the blockstate stored under Bracket and returns a new
 * tag, keeping other keys such as Keep and leaving the input untouched. With no turn, an unknown
 * block name or no Bracket key at all, it returns the input object itself.
 */
package com.mivetix.structurizecompat.shared;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class BracketTransformTest {
    /**
     * Keep=1 sits beside Bracket as a key that must pass through unchanged.
     */
    static CompoundTag bracket(CompoundTag state) {
        CompoundTag tag = new CompoundTag();
        tag.put("Bracket", state);
        tag.putInt("Keep", 1);
        return tag;
    }

    @Test
    void rotatesBracketInACopy() {
        CompoundTag input = bracket(NbtUtils.writeBlockState(Blocks.FURNACE.defaultBlockState()));
        CompoundTag before = input.copy();
        CompoundTag out = BracketTransform.apply(input, R90, new Level(), BlockPos.ZERO);
        assertEquals(before, input);
        // The default furnace state turned by R90 is expected to face east, with Keep still
        // present.
        assertEquals(bracket(NbtUtils.writeBlockState(
            Blocks.FURNACE.defaultBlockState().setValue(HORIZONTAL_FACING, Direction.EAST))), out);
        // With NONE, the same instance comes back instead of a copy.
        assertSame(input, BracketTransform.apply(input, NONE, new Level(), BlockPos.ZERO));
    }

    @Test
    void unreadableOrMissingBracketReturnsInput() {
        CompoundTag unknown = new CompoundTag();
        // No block is registered under this name, so the state cannot be read.
        unknown.putString("Name", "create:no_such_block");
        CompoundTag input = bracket(unknown);
        assertSame(input, BracketTransform.apply(input, R90, new Level(), BlockPos.ZERO));
        CompoundTag none = new CompoundTag();
        assertSame(none, BracketTransform.apply(none, R90, new Level(), BlockPos.ZERO));
    }
}
