package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.api.RotationMirror.R90;
import static com.simibubi.create.AllBlocks.*;
import static net.minecraft.core.Direction.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.placement.structure.BlueprintPaster.Step;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class RotatedNbtJobsTest extends HandlerJobsTest {
    static final CompoundTag F = NbtUtils.writeBlockState(Blocks.FURNACE.defaultBlockState());

    String bracketFacing(BlockPos p) { return nbt(p).getCompound("Bracket").getCompound("Properties").getString("facing"); }

    @Test
    void kineticBracketScrollValueAndRuntimeKeys() {
        List<Step> s = paste(R90, b(0, 0, 0, SHAFT.getDefaultState(), t("Bracket", F, "K", 1, "Speed", 8, "Network", 3, "Source", p(1, 2, 3))),
            b(1, 0, 0, SPEED_CONTROLLER.getDefaultState(), t("ScrollValue", 64)),
            b(2, 0, 0, SPEED_CONTROLLER.getDefaultState().setValue(HORIZONTAL_AXIS, Axis.Z), t("ScrollValue", 64)));
        assertInstanceOf(KineticBlockHandler.class, s.get(0).handler());
        assertEquals("[1 create:shaft]", items(s.get(0)));
        assertEquals("east", bracketFacing(A));
        assertEquals("[Bracket, K, x, y, z]", nbt(A).getAllKeys().stream().sorted().toList().toString());
        assertEquals(64, nbt(A.south()).getInt("ScrollValue"));
        assertEquals(-64, nbt(at(0, 0, 2)).getInt("ScrollValue"));
    }

    @Test
    void fluidPipeBracketRotated() {
        List<Step> s = paste(R90, b(0, 0, 0, FLUID_PIPE.getDefaultState(), t("Bracket", F)),
            b(1, 0, 0, AXIS_PIPE.getDefaultState(), t("Bracket", F)));
        assertInstanceOf(FluidPipeBracketHandler.class, s.get(1).handler());
        assertEquals("east", bracketFacing(A));
        assertEquals("east", bracketFacing(A.south()));
    }

    @Test
    void windmillDirectionFlippedWhenFacingAxisReversed() {
        paste(R90, b(0, 0, 0, WINDMILL_BEARING.getDefaultState(), t("ScrollValue", 0)),
            b(1, 0, 0, WINDMILL_BEARING.getDefaultState().setValue(FACING, EAST), t("ScrollValue", 0)));
        assertEquals(1, nbt(A).getInt("ScrollValue"));
        assertEquals(0, nbt(A.south()).getInt("ScrollValue"));
    }

    @Test
    void gaugeAndDisplayLinkTargetOffsetRotated() {
        List<Step> s = paste(R90, b(0, 0, 0, GAUGE.getDefaultState(), t("TargetOffset", p(1, 0, 2))),
            b(1, 0, 0, DISPLAY_LINK.getDefaultState(), t("TargetOffset", p(1, 0, 2))));
        assertInstanceOf(GaugeHandler.class, s.get(0).handler());
        assertEquals("[I;-2,0,1]", nbt(A).get("TargetOffset").toString());
        assertEquals("[I;-2,0,1]", nbt(A.south()).get("TargetOffset").toString());
    }

    @Test
    void crafterConnectedInputRotated() {
        paste(R90, b(0, 0, 0, MECHANICAL_CRAFTER.getDefaultState(), t("ConnectedInput", t("Data", l(t("X", 1, "Y", 0, "Z", 0))))));
        assertEquals("{Data:[{X:0,Y:0,Z:1}]}", nbt(A).getCompound("ConnectedInput").toString());
    }
}
