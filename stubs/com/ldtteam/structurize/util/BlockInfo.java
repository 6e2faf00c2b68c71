// Stand-in for Structurize's com.ldtteam.structurize.util.BlockInfo (outside mod; own small replacement).
package com.ldtteam.structurize.util;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class BlockInfo {
    private final BlockPos pos;
    private final BlockState state;
    private final CompoundTag tileEntityData;

    public BlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData) {
        this.pos = pos;
        this.state = state;
        this.tileEntityData = tileEntityData;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    @Nullable
    public CompoundTag getTileEntityData() {
        return tileEntityData;
    }
}
