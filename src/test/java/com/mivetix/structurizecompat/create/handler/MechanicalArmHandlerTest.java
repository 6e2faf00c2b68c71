/*
 * Checks MechanicalArmHandler. InteractionPoints are stored as offsets and turned with the paste.
 * After pasting, the arm is nudged to reinitialise on a schedule until its points resolve. The
 * nudging ends once they resolve or after thirty tries. Matching compares the turned point sets in
 * any order.
 */
package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult.SUCCESS;
import static com.simibubi.create.AllBlocks.MECHANICAL_ARM;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.kinetics.mechanicalArm.ArmBlockEntity;
import java.lang.reflect.Field;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class MechanicalArmHandlerTest extends HandlerPasteTest {
    /**
     * Builds InteractionPoints with one TAKE entry for each given offset.
     */
    static CompoundTag arm(int[]... pos) {
        Object[] points = new Object[pos.length];
        for (int i = 0; i < pos.length; i++) points[i] = tag("Pos", pos[i], "Mode", "TAKE");
        return tag("InteractionPoints", points);
    }

    /**
     * Counts the inputs the arm has resolved, read from ArmBlockEntity's private inputs field by
     * reflection.
     */
    int resolved(BlockPos pos) throws ReflectiveOperationException {
        Field inputs = ArmBlockEntity.class.getDeclaredField("inputs");
        inputs.setAccessible(true);
        return ((List<?>) inputs.get(level.getBlockEntity(pos))).size();
    }

    void stone(BlockPos pos) { level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL); }

    @Test
    void pointsRotatedAndReinitNudgedUntilResolvedThenStops() throws Exception {
        paste(R90, block(0, 0, 0, MECHANICAL_ARM.getDefaultState(), arm(position(1, 0, 0), position(0, 0, 2))));
        // R90 turns (1,0,0) into (0,0,1) and (0,0,2) into (-2,0,0).
        assertEquals("[{Mode:\"TAKE\",Pos:[I;0,0,1]},{Mode:\"TAKE\",Pos:[I;-2,0,0]}]", nbt(ANCHOR).get("InteractionPoints").toString());
        // Target blocks now stand at both turned points.
        stone(offset(0, 0, 1));
        stone(offset(-2, 0, 0));
        level.getServer().runTicks(19);
        // After 19 ticks nothing is resolved yet. The 20th tick resolves both points.
        assertEquals(0, resolved(ANCHOR));
        level.getServer().runTicks(1);
        assertEquals(2, resolved(ANCHOR));
        // Taking a point's block away and running 40 more ticks leaves the count at 2, so the
        // nudging stopped once the points resolved.
        level.removeBlock(offset(0, 0, 1), false);
        level.getServer().runTicks(40);
        assertEquals(2, resolved(ANCHOR));
    }

    @Test
    void reinitStopsAfterThirtyTries() throws Exception {
        paste(NONE, block(0, 0, 0, MECHANICAL_ARM.getDefaultState(), arm(position(0, 1, 0))),
            block(4, 0, 0, MECHANICAL_ARM.getDefaultState(), arm(position(0, 1, 0))));
        // 599 ticks pass with no target blocks standing.
        level.getServer().runTicks(599);
        // The first arm's point appears just before tick 600, whose try resolves it. The second
        // arm's point appears after that, and 40 more ticks leave it unresolved. 600 ticks at the
        // 20-tick spacing seen above is thirty tries.
        stone(ANCHOR.above());
        level.getServer().runTicks(1);
        stone(offset(4, 1, 0));
        level.getServer().runTicks(40);
        assertEquals(1, resolved(ANCHOR));
        assertEquals(0, resolved(offset(4, 0, 0)));
    }

    @Test
    void matchComparesRotatedPointSetsInAnyOrder() {
        paste(R90, block(0, 0, 0, MECHANICAL_ARM.getDefaultState(), arm(position(1, 0, 0), position(0, 0, 2))));
        // The same two points in swapped order still match, so nothing is placed.
        assertNull(paste(R90, block(0, 0, 0, MECHANICAL_ARM.getDefaultState(), arm(position(0, 0, 2), position(1, 0, 0)))).get(0).result());
        // A set with one point fewer does not match, so the arm is placed again.
        assertEquals(SUCCESS, paste(R90, block(0, 0, 0, MECHANICAL_ARM.getDefaultState(), arm(position(1, 0, 0)))).get(0).result());
    }
}
