/*
 * Pastes a steam engine next to a fluid tank and a shaft, then steps the server clock to see when
 * the engine turns the shaft into a powered shaft and that it later stops doing so; it also checks
 * how a powered shaft is pasted by itself. SHAFT_X is a shaft along X, which R90 turns to Z. All
 * timing rests on ticks, which runs the shared level's server.
 */
package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult.SUCCESS;
import static com.simibubi.create.AllBlocks.*;
import static net.minecraft.core.Direction.Axis.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.placement.structure.BlueprintPaster.Step;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class SteamEngineAndPoweredShaftTest extends HandlerPasteTest {
    static final BlockState SHAFT_X = SHAFT.getDefaultState().setValue(AXIS, X);

    void ticks(int count) { level.getServer().runTicks(count); }

    @Test
    void engineBindsBoilerAndPowersShaftThenStops() {
        paste(R90, block(0, 0, 1, FLUID_TANK.getDefaultState(), null), block(0, 0, 0, STEAM_ENGINE.getDefaultState(), null),
            block(0, 0, -1, SHAFT_X, null));
        BlockPos shaft = offset(2, 0, 0);
        // Through tick 19 the shaft stays plain; on tick 20 it becomes a powered shaft along Z.
        ticks(19);
        assertSame(SHAFT.get(), level.getBlockState(shaft).getBlock());
        ticks(1);
        assertEquals(POWERED_SHAFT.getDefaultState().setValue(AXIS, Z), level.getBlockState(shaft));
        // The engine's Controller points at (100, 64, 100), the anchor position itself.
        assertEquals("[I;100,64,100]", nbt(ANCHOR).get("Controller").toString());
        // After the shaft is swapped back to a plain one, 40 more ticks leave it plain, so the
        // engine does not power it again.
        level.setBlock(shaft, SHAFT.getDefaultState().setValue(AXIS, Z), Block.UPDATE_ALL);
        ticks(40);
        assertSame(SHAFT.get(), level.getBlockState(shaft).getBlock());
    }

    @Test
    void engineStopsAfterThirtyTries() {
        paste(R90, block(0, 0, 0, STEAM_ENGINE.getDefaultState(), null));
        // 599 + 1 ticks make 600, which is thirty intervals of the 20 ticks seen in the first
        // test; a shaft placed east just before that point is powered on tick 600.
        ticks(599);
        level.setBlock(ANCHOR.east(), SHAFT.getDefaultState(), Block.UPDATE_ALL);
        ticks(1);
        assertSame(POWERED_SHAFT.get(), level.getBlockState(ANCHOR.east()).getBlock());
        level.setBlock(ANCHOR.east(), SHAFT.getDefaultState(), Block.UPDATE_ALL);
        // Once those attempts are used up, a replaced shaft stays plain for 40 ticks.
        ticks(40);
        assertSame(SHAFT.get(), level.getBlockState(ANCHOR.east()).getBlock());
    }

    @Test
    void poweredShaftCostsShaftAndDropsEngineKeys() {
        Step step = paste(R90, block(0, 0, 0, POWERED_SHAFT.getDefaultState().setValue(AXIS, X),
            tag("EnginePos", position(1, 0, 0), "EnginePower", 1, "EngineType", "x", "K", 1))).get(0);
        // A powered shaft is charged as one plain shaft item.
        assertEquals("[1 create:shaft]", items(step));
        assertEquals(Z, level.getBlockState(ANCHOR).getValue(AXIS));
        // EnginePos, EnginePower and EngineType are dropped; K and the position keys remain.
        assertEquals("{K:1,x:100,y:64,z:100}", nbt(ANCHOR).toString());
    }

    @Test
    void plainShaftOfSameAxisMatches() {
        level.setBlock(ANCHOR, SHAFT.getDefaultState().setValue(AXIS, Z), Block.UPDATE_ALL);
        // A plain shaft already on the turned axis Z counts as a match and gives a null result,
        // whereas a plain shaft along X differs, so the paste reports SUCCESS.
        assertNull(paste(R90, block(0, 0, 0, POWERED_SHAFT.getDefaultState().setValue(AXIS, X), null)).get(0).result());
        level.setBlock(ANCHOR, SHAFT_X, Block.UPDATE_ALL);
        assertEquals(SUCCESS, paste(R90, block(0, 0, 0, POWERED_SHAFT.getDefaultState().setValue(AXIS, X), null)).get(0).result());
    }
}
