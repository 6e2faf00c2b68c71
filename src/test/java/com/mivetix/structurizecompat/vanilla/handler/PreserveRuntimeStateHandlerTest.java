package com.mivetix.structurizecompat.vanilla.handler;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult.SUCCESS;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.placement.structure.BlueprintPaster.Step;
import com.mivetix.structurizecompat.create.handler.HandlerJobsTest;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class PreserveRuntimeStateHandlerTest extends HandlerJobsTest {
    static final BlockState FURNACE = Blocks.FURNACE.defaultBlockState();

    @Test
    void taggedFurnacePlacedWithNbtAndStillMatchesWhenLit() {
        Step s = paste(R90, b(0, 0, 0, FURNACE, t("BurnTime", 5))).get(0);
        assertInstanceOf(PreserveRuntimeStateHandler.class, s.handler());
        assertEquals("[1 minecraft:furnace]", items(s));
        assertEquals(Direction.EAST, lv.getBlockState(A).getValue(HORIZONTAL_FACING));
        assertEquals(5, nbt(A).getInt("BurnTime"));
        lv.setBlock(A, lv.getBlockState(A).setValue(LIT, true), 3);
        assertNull(paste(R90, b(0, 0, 0, FURNACE, null)).get(0).result());
        assertEquals(SUCCESS, paste(NONE, b(0, 0, 0, FURNACE, null)).get(0).result());
    }

    @Test
    void untaggedBlockNotClaimed() {
        assertNull(paste(NONE, b(0, 0, 0, Blocks.CHEST.defaultBlockState(), null)).get(0).handler());
    }
}
