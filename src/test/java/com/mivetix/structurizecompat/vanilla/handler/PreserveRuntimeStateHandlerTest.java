/*
 * Pastes one-block blueprints through the HandlerPasteTest helpers to check
 * PreserveRuntimeStateHandler. A furnace is claimed by it, placed turned with one furnace item
 * charged and its NBT loaded, and later still counts as matching after a runtime property changes.
 * An untagged chest is claimed by no handler.
 */
package com.mivetix.structurizecompat.vanilla.handler;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult.SUCCESS;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.placement.structure.BlueprintPaster.Step;
import com.mivetix.structurizecompat.create.handler.HandlerPasteTest;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class PreserveRuntimeStateHandlerTest extends HandlerPasteTest {
    static final BlockState FURNACE = Blocks.FURNACE.defaultBlockState();

    @Test
    void taggedFurnacePlacedWithNbtAndStillMatchesWhenLit() {
        Step step = paste(R90, block(0, 0, 0, FURNACE, tag("BurnTime", 5))).get(0);
        assertInstanceOf(PreserveRuntimeStateHandler.class, step.handler());
        assertEquals("[1 minecraft:furnace]", items(step));
        // The furnace's default facing is north, and a clockwise quarter turn turns north into
        // east.
        assertEquals(Direction.EAST, level.getBlockState(ANCHOR).getValue(HORIZONTAL_FACING));
        assertEquals(5, nbt(ANCHOR).getInt("BurnTime"));
        // Lighting the furnace in the world changes a runtime property while the facing stays the
        // same.
        level.setBlock(ANCHOR, level.getBlockState(ANCHOR).setValue(LIT, true), Block.UPDATE_ALL);
        // A null result means the paste found the world already matching and placed nothing, so
        // the lit, east-facing furnace still matches the turned blueprint.
        assertNull(paste(R90, block(0, 0, 0, FURNACE, null)).get(0).result());
        // Without rotation the blueprint wants a north-facing furnace, so the east-facing one
        // fails to match and is placed again, giving SUCCESS.
        assertEquals(SUCCESS, paste(NONE, block(0, 0, 0, FURNACE, null)).get(0).result());
    }

    @Test
    void untaggedBlockNotClaimed() {
        // A null handler means the chest falls to the paste's default placement path.
        assertNull(paste(NONE, block(0, 0, 0, Blocks.CHEST.defaultBlockState(), null)).get(0).handler());
    }
}
