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
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class MechanicalArmHandlerTest extends HandlerJobsTest {
    static CompoundTag arm(int[]... pos) {
        Object[] points = new Object[pos.length];
        for (int i = 0; i < pos.length; i++) points[i] = t("Pos", pos[i], "Mode", "TAKE");
        return t("InteractionPoints", points);
    }

    int resolved(BlockPos p) throws ReflectiveOperationException {
        Field f = ArmBlockEntity.class.getDeclaredField("inputs");
        f.setAccessible(true);
        return ((List<?>) f.get(lv.getBlockEntity(p))).size();
    }

    void stone(BlockPos p) { lv.setBlock(p, Blocks.STONE.defaultBlockState(), 3); }

    @Test
    void pointsRotatedAndReinitNudgedUntilResolvedThenStops() throws Exception {
        paste(R90, b(0, 0, 0, MECHANICAL_ARM.getDefaultState(), arm(p(1, 0, 0), p(0, 0, 2))));
        assertEquals("[{Mode:\"TAKE\",Pos:[I;0,0,1]},{Mode:\"TAKE\",Pos:[I;-2,0,0]}]", nbt(A).get("InteractionPoints").toString());
        stone(at(0, 0, 1));
        stone(at(-2, 0, 0));
        lv.getServer().runTicks(19);
        assertEquals(0, resolved(A));
        lv.getServer().runTicks(1);
        assertEquals(2, resolved(A));
        lv.removeBlock(at(0, 0, 1), false);
        lv.getServer().runTicks(40);
        assertEquals(2, resolved(A));
    }

    @Test
    void reinitStopsAfterThirtyTries() throws Exception {
        paste(NONE, b(0, 0, 0, MECHANICAL_ARM.getDefaultState(), arm(p(0, 1, 0))),
            b(4, 0, 0, MECHANICAL_ARM.getDefaultState(), arm(p(0, 1, 0))));
        lv.getServer().runTicks(599);
        stone(A.above());
        lv.getServer().runTicks(1);
        stone(at(4, 1, 0));
        lv.getServer().runTicks(40);
        assertEquals(1, resolved(A));
        assertEquals(0, resolved(at(4, 0, 0)));
    }

    @Test
    void matchComparesRotatedPointSetsInAnyOrder() {
        paste(R90, b(0, 0, 0, MECHANICAL_ARM.getDefaultState(), arm(p(1, 0, 0), p(0, 0, 2))));
        assertNull(paste(R90, b(0, 0, 0, MECHANICAL_ARM.getDefaultState(), arm(p(0, 0, 2), p(1, 0, 0)))).get(0).result());
        assertEquals(SUCCESS, paste(R90, b(0, 0, 0, MECHANICAL_ARM.getDefaultState(), arm(p(1, 0, 0)))).get(0).result());
    }
}
