/*
 * Pastes Farmer's Delight rich soil farmland with an R90 turn and checks that its handler is
 * picked, that it charges one rich soil item rather than the farmland itself, and that it reports
 * SUCCESS and leaves the default farmland state at the position.
 */
package com.mivetix.structurizecompat.farmersdelight.handler;

import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult;
import com.mivetix.structurizecompat.ModHost;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import vectorwing.farmersdelight.common.registry.ModBlocks;

class RichSoilFarmlandHandlerTest {
    @Test
    void costsOneRichSoilAndIsPlaced() {
        ModHost.start(ModHost.ALL_MODS);
        Level level = new Level();
        BlockState farmland = ModBlocks.RICH_SOIL_FARMLAND.get().defaultBlockState();
        var step = ModHost.paste(level, new BlockPos(0, 64, 0), RotationMirror.R90, ModHost.block(0, 0, 0, farmland, null)).get(0);
        assertInstanceOf(RichSoilFarmlandHandler.class, step.handler());
        assertEquals("[1 farmersdelight:rich_soil]", step.items().toString());
        assertEquals(ActionProcessingResult.SUCCESS, step.result());
        // The turn leaves the state unchanged, since the default state is expected back.
        assertEquals(farmland, level.getBlockState(new BlockPos(0, 64, 0)));
    }
}
