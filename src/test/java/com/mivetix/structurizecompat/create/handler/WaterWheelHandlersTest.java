/*
 * Checks the handlers for the large water wheel and its structural block. A wheel clears blocking
 * cells in the 3×3 square of its plane around the centre but keeps replaceable or structural
 * blocks and the cells along its axis. A structural block is placed for free and turned. Every
 * paste is centred on CENTRE through ModHost after ModHost.start.
 */
package com.mivetix.structurizecompat.create.handler;

import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.api.RotationMirror;
import com.mivetix.structurizecompat.ModHost;
import com.simibubi.create.AllBlocks;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WaterWheelHandlersTest {
    static final BlockPos CENTRE = new BlockPos(5, 64, 5);
    /**
     * STONE marks a blocking cell, GRASS a replaceable one, and STRUCTURAL Create's
     * wheel-structure block.
     */
    static final BlockState WHEEL = AllBlocks.LARGE_WATER_WHEEL.getDefaultState(), STONE = Blocks.STONE.defaultBlockState(),
        GRASS = Blocks.SHORT_GRASS.defaultBlockState(), STRUCTURAL = AllBlocks.WATER_WHEEL_STRUCTURAL.getDefaultState();
    final Level level = new Level();

    @BeforeEach
    void start() { ModHost.start(ModHost.ALL_MODS); }

    // axis X turns to Z: the wheel's plane is x/y, the cell along the axis stays
    @Test
    void blockingCellsInPlaneCleared() {
        // Fills the 3×3 square in the x/y plane, plus one cell south that lies on the turned Z
        // axis.
        for (int dx = -1; dx <= 1; dx++) for (int dy = -1; dy <= 1; dy++) level.setBlock(CENTRE.offset(dx, dy, 0), STONE, Block.UPDATE_ALL);
        level.setBlock(CENTRE.south(), STONE, Block.UPDATE_ALL);
        var step = ModHost.paste(level, CENTRE, RotationMirror.R90,
            ModHost.block(0, 0, 0, WHEEL.setValue(BlockStateProperties.AXIS, Direction.Axis.X), null)).get(0);
        assertInstanceOf(LargeWaterWheelHandler.class, step.handler());
        assertEquals("[1 create:large_water_wheel]", step.items().toString());
        // Every cell of the square is air afterwards except the centre, which holds the wheel with
        // axis Z.
        for (int dx = -1; dx <= 1; dx++) for (int dy = -1; dy <= 1; dy++)
            assertEquals(dx == 0 && dy == 0 ? WHEEL.setValue(BlockStateProperties.AXIS, Direction.Axis.Z) : Blocks.AIR.defaultBlockState(),
                level.getBlockState(CENTRE.offset(dx, dy, 0)));
        assertEquals(STONE, level.getBlockState(CENTRE.south()));
    }

    @Test
    void replaceableAndStructuralKeptNoAxisNoClearing() {
        // With no turn, the grass to the east and the structural block to the west both remain.
        level.setBlock(CENTRE.east(), GRASS, Block.UPDATE_ALL);
        level.setBlock(CENTRE.west(), STRUCTURAL, Block.UPDATE_ALL);
        ModHost.paste(level, CENTRE, RotationMirror.NONE, ModHost.block(0, 0, 0, WHEEL, null));
        assertEquals(List.of(GRASS, STRUCTURAL), List.of(level.getBlockState(CENTRE.east()), level.getBlockState(CENTRE.west())));
        // Nine blocks up, the second wheel's 3×3 cells stay apart from the first wheel's.
        BlockPos raised = CENTRE.offset(0, 9, 0);
        level.setBlock(raised.north(), STONE, Block.UPDATE_ALL);
        // A state with an empty property map has no axis; the handler is still chosen, but the
        // stone to the north is left in place.
        var step = ModHost.paste(level, raised, RotationMirror.NONE, ModHost.block(0, 0, 0, new BlockState(WHEEL.getBlock(), Map.of()), null)).get(0);
        assertEquals(List.of(LargeWaterWheelHandler.class, STONE), List.of(step.handler().getClass(), level.getBlockState(raised.north())));
    }

    @Test
    void structuralBlockClaimedFreeAndTurned() {
        var step = ModHost.paste(level, CENTRE, RotationMirror.R90, ModHost.block(0, 0, 0, STRUCTURAL, null)).get(0);
        assertInstanceOf(WaterWheelStructuralBlockHandler.class, step.handler());
        // The structural block costs no items.
        assertEquals(List.of(), step.items());
        // After R90 the placed block faces east.
        assertEquals(STRUCTURAL.setValue(BlockStateProperties.FACING, Direction.EAST), level.getBlockState(CENTRE));
    }
}
