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
    static CompoundTag bracket(CompoundTag state) {
        CompoundTag t = new CompoundTag();
        t.put("Bracket", state);
        t.putInt("Keep", 1);
        return t;
    }

    @Test
    void rotatesBracketInACopy() {
        CompoundTag in = bracket(NbtUtils.writeBlockState(Blocks.FURNACE.defaultBlockState()));
        CompoundTag before = in.copy();
        CompoundTag out = BracketTransform.apply(in, R90, new Level(), BlockPos.ZERO);
        assertEquals(before, in);
        assertEquals(bracket(NbtUtils.writeBlockState(
            Blocks.FURNACE.defaultBlockState().setValue(HORIZONTAL_FACING, Direction.EAST))), out);
        assertSame(in, BracketTransform.apply(in, NONE, new Level(), BlockPos.ZERO));
    }

    @Test
    void unreadableOrMissingBracketReturnsInput() {
        CompoundTag unknown = new CompoundTag();
        unknown.putString("Name", "create:no_such_block");
        CompoundTag in = bracket(unknown);
        assertSame(in, BracketTransform.apply(in, R90, new Level(), BlockPos.ZERO));
        CompoundTag none = new CompoundTag();
        assertSame(none, BracketTransform.apply(none, R90, new Level(), BlockPos.ZERO));
    }
}
