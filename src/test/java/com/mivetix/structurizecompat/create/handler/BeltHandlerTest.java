/*
 * Checks how BeltHandler places Create belts pasted from a blueprint. Segments are held back, with
 * no items and a SUCCESS result, until the last segment of a belt arrives. That step bills the
 * whole belt and writes one shared world Controller and the Length into every segment. Other
 * cases: a refused write rolls the belt back with DENY, segments whose blocks already stand are
 * kept, and segments lacking Controller or Length are placed one by one.
 */
package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult.*;
import static com.simibubi.create.AllBlocks.BELT;
import static com.simibubi.create.content.kinetics.belt.BeltPart.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult;
import com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers;
import com.ldtteam.structurize.placement.structure.BlueprintPaster;
import com.ldtteam.structurize.placement.structure.BlueprintPaster.Step;
import com.ldtteam.structurize.util.BlockInfo;
import com.simibubi.create.content.kinetics.belt.BeltBlock;
import com.simibubi.create.content.kinetics.belt.BeltPart;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class BeltHandlerTest extends HandlerPasteTest {
    /**
     * Builds one belt segment at blueprint (x,0,0). Every segment gets the same blueprint
     * Controller (10,5,10) and the given Length, and the tests expect that Controller to be
     * replaced by a world position.
     */
    static BlockInfo segment(int x, BeltPart part, int length) {
        return block(x, 0, 0, BELT.getDefaultState().setValue(BeltBlock.PART, part), tag("Controller", position(10, 5, 10), "Length", length));
    }

    @Test
    void beltPlacedWholeAtLastSegmentPointingAtStart() {
        List<Step> steps = paste(R180, segment(0, START, 3), segment(1, PULLEY, 3), segment(2, END, 3));
        assertInstanceOf(BeltHandler.class, steps.get(0).handler());
        // Only the third step, the END segment, bills the belt: three belt items for Length 3,
        // plus one shaft for the PULLEY segment.
        assertEquals("[1 create:belt, 1 create:belt, 1 create:belt, 1 create:shaft]", items(steps.get(2)));
        for (int x = 0; x < 3; x++) {
            // The stored (10,5,10) is dropped. All three segments point at world (102,64,100),
            // which is offset(2,0,0), and keep Length 3.
            assertEquals("[I;102,64,100]", nbt(offset(x, 0, 0)).get("Controller").toString());
            assertEquals(3, nbt(offset(x, 0, 0)).getInt("Length"));
        }
    }

    @Test
    void nothingPlacedBeforeLastSegmentAndRepeatDoesNotCount() {
        // Length 3 with only two segments, so this belt never completes.
        List<Step> steps = paste(NONE, segment(0, START, 3), segment(1, MIDDLE, 3));
        // Without the closing segment, every step succeeds but bills nothing and places nothing;
        // the next line checks that both spots are air.
        for (Step step : steps) assertEquals("[] SUCCESS", items(step) + " " + step.result());
        assertTrue(level.getBlockState(ANCHOR).isAir() && level.getBlockState(ANCHOR.east()).isAir());
        start(); // fresh handlers: the unfinished belt above has the same batch key
        // A second START at the same spot is a repeat and bills nothing. The END step then bills
        // two belts for Length 2, not three.
        steps = paste(new Level(), NONE, segment(0, START, 2), segment(0, START, 2), segment(1, END, 2));
        assertEquals("[]", items(steps.get(1)));
        assertEquals("[1 create:belt, 1 create:belt]", items(steps.get(2)));
    }

    @Test
    void failedSegmentRollsBackAndDenies() {
        // Refuses only the write at offset(2,0,0), where the END segment goes, so the belt fails
        // while it is being placed whole.
        Level failing = new Level() {
            @Override
            public boolean setBlock(BlockPos pos, BlockState state, int flags) {
                return !pos.equals(offset(2, 0, 0)) && super.setBlock(pos, state, flags);
            }
        };
        List<Step> steps = paste(failing, NONE, segment(0, START, 3), segment(1, MIDDLE, 3), segment(2, END, 3));
        // The failed last step returns DENY, and the two segments already written are taken out
        // again, leaving air.
        assertEquals(DENY, steps.get(2).result());
        assertTrue(failing.getBlockState(ANCHOR).isAir() && failing.getBlockState(ANCHOR.east()).isAir());
    }

    @Test
    void segmentsOverTheSameBeltStatesAreKeptAndLoaded() {
        // A placer that hands each segment over without removing the block standing there.
        BlueprintPaster context = new BlueprintPaster(new Blueprint(List.of()), level, ANCHOR, NONE);
        List<BlockInfo> belt = List.of(segment(0, START, 2), segment(1, END, 2));
        // Stands both segments in the level first, so each handler call finds its own state
        // already there.
        for (BlockInfo segment : belt) level.setBlock(ANCHOR.offset(segment.getPos()), segment.getState(), Block.UPDATE_ALL);
        ActionProcessingResult result = null;
        for (BlockInfo segment : belt) {
            BlockPos pos = ANCHOR.offset(segment.getPos());
            // Looks up and calls the handler for each segment directly, without the paster's step
            // loop.
            result = PlacementHandlers.getHandler(level, pos, segment.getState())
                .handle(level, pos, segment.getState(), segment.getTileEntityData(), context);
        }
        assertEquals(SUCCESS, result);
        // With NONE the START segment sits at ANCHOR, so the east segment's Controller becomes
        // (100,64,100).
        assertEquals("[I;100,64,100]", nbt(ANCHOR.east()).get("Controller").toString());
    }

    @Test
    void segmentWithoutControllerOrLengthPlacedAlone() {
        // The first block has a Controller but no Length, the second a Length but no Controller,
        // and the third no tag at all.
        List<Step> steps = paste(NONE, block(0, 0, 0, BELT.getDefaultState(), tag("Controller", position(1, 2, 3), "K", 1)),
            block(1, 0, 0, BELT.getDefaultState(), tag("Length", 2)), block(2, 0, 0, BELT.getDefaultState(), null));
        // Each of these stands alone, so each step bills its own single belt.
        for (Step step : steps) assertEquals("[1 create:belt]", items(step));
        // Extra keys and the Length survive placement, and the untagged third block is still
        // placed.
        assertEquals(1, nbt(ANCHOR).getInt("K"));
        assertEquals(2, nbt(ANCHOR.east()).getInt("Length"));
        assertFalse(level.getBlockState(offset(2, 0, 0)).isAir());
    }
}
