package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult.*;
import static com.simibubi.create.AllBlocks.BELT;
import static com.simibubi.create.content.kinetics.belt.BeltPart.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.placement.structure.BlueprintPaster.Step;
import com.ldtteam.structurize.util.BlockInfo;
import com.simibubi.create.content.kinetics.belt.BeltBlock;
import com.simibubi.create.content.kinetics.belt.BeltPart;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class BeltHandlerTest extends HandlerJobsTest {
    static BlockInfo seg(int x, BeltPart part, int length) {
        return b(x, 0, 0, BELT.getDefaultState().setValue(BeltBlock.PART, part), t("Controller", p(10, 5, 10), "Length", length));
    }

    @Test
    void beltPlacedWholeAtLastSegmentPointingAtStart() {
        List<Step> s = paste(R180, seg(0, START, 3), seg(1, PULLEY, 3), seg(2, END, 3));
        assertInstanceOf(BeltHandler.class, s.get(0).handler());
        assertEquals("[1 create:belt, 1 create:belt, 1 create:belt, 1 create:shaft]", items(s.get(2)));
        for (int x = 0; x < 3; x++) {
            assertEquals("[I;102,64,100]", nbt(at(x, 0, 0)).get("Controller").toString());
            assertEquals(3, nbt(at(x, 0, 0)).getInt("Length"));
        }
    }

    @Test
    void nothingPlacedBeforeLastSegmentAndRepeatDoesNotCount() {
        List<Step> s = paste(NONE, seg(0, START, 3), seg(1, MIDDLE, 3));
        for (Step x : s) assertEquals("[] SUCCESS", items(x) + " " + x.result());
        assertTrue(lv.getBlockState(A).isAir() && lv.getBlockState(A.east()).isAir());
        start(); // fresh handlers: the unfinished belt above has the same batch key
        s = paste(new Level(), NONE, seg(0, START, 2), seg(0, START, 2), seg(1, END, 2));
        assertEquals("[]", items(s.get(1)));
        assertEquals("[1 create:belt, 1 create:belt]", items(s.get(2)));
    }

    @Test
    void failedSegmentRollsBackAndDenies() {
        Level failing = new Level() {
            @Override
            public boolean setBlock(BlockPos pos, BlockState state, int flags) {
                return !pos.equals(at(2, 0, 0)) && super.setBlock(pos, state, flags);
            }
        };
        List<Step> s = paste(failing, NONE, seg(0, START, 3), seg(1, MIDDLE, 3), seg(2, END, 3));
        assertEquals(DENY, s.get(2).result());
        assertTrue(failing.getBlockState(A).isAir() && failing.getBlockState(A.east()).isAir());
    }

    @Test
    void segmentWithoutControllerOrLengthPlacedAlone() {
        List<Step> s = paste(NONE, b(0, 0, 0, BELT.getDefaultState(), t("Controller", p(1, 2, 3), "K", 1)),
            b(1, 0, 0, BELT.getDefaultState(), t("Length", 2)), b(2, 0, 0, BELT.getDefaultState(), null));
        for (Step x : s) assertEquals("[1 create:belt]", items(x));
        assertEquals(1, nbt(A).getInt("K"));
        assertEquals(2, nbt(A.east()).getInt("Length"));
        assertFalse(lv.getBlockState(at(2, 0, 0)).isAir());
    }
}
