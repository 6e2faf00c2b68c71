/*
 * Pastes Create blocks with an R90 turn through the inherited HandlerPasteTest helpers, then
 * checks how each handler rewrites the stored block-entity tag. Under R90 a blueprint offset (x,
 * y, z) lands at (-z, y, x) from ANCHOR, so the second and third blocks sit at ANCHOR.south() and
 * offset(0, 0, 2), and stored position offsets turn the same way. Results are read back with nbt
 * once the paste has finished.
 */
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

class RotatedNbtTest extends HandlerPasteTest {
    /**
     * A serialized default furnace state is used as bracket content, because its facing property
     * shows whether the rotation was applied.
     */
    static final CompoundTag FURNACE_STATE = NbtUtils.writeBlockState(Blocks.FURNACE.defaultBlockState());

    /**
     * Reads the facing of the blockstate stored under Bracket; because CompoundTag getters default
     * to empty values, a missing level yields an empty string rather than an exception.
     */
    String bracketFacing(BlockPos pos) { return nbt(pos).getCompound("Bracket").getCompound("Properties").getString("facing"); }

    @Test
    void kineticBracketScrollValueAndRuntimeKeys() {
        // Speed, Network and Source are runtime keys that must be dropped, while K is an arbitrary
        // key that must survive; the sorted key check below leaves only Bracket, K and the
        // position keys.
        List<Step> steps = paste(R90, block(0, 0, 0, SHAFT.getDefaultState(), tag("Bracket", FURNACE_STATE, "K", 1, "Speed", 8, "Network", 3, "Source", position(1, 2, 3))),
            block(1, 0, 0, SPEED_CONTROLLER.getDefaultState(), tag("ScrollValue", 64)),
            block(2, 0, 0, SPEED_CONTROLLER.getDefaultState().setValue(HORIZONTAL_AXIS, Axis.Z), tag("ScrollValue", 64)));
        assertInstanceOf(KineticBlockHandler.class, steps.get(0).handler());
        assertEquals("[1 create:shaft]", items(steps.get(0)));
        // The furnace's default facing turns a quarter clockwise to east.
        assertEquals("east", bracketFacing(ANCHOR));
        assertEquals("[Bracket, K, x, y, z]", nbt(ANCHOR).getAllKeys().stream().sorted().toList().toString());
        // The default-state controller keeps 64, while the one whose horizontal axis is Z has its
        // value negated to -64 after the turn.
        assertEquals(64, nbt(ANCHOR.south()).getInt("ScrollValue"));
        assertEquals(-64, nbt(offset(0, 0, 2)).getInt("ScrollValue"));
    }

    @Test
    void fluidPipeBracketRotated() {
        List<Step> steps = paste(R90, block(0, 0, 0, FLUID_PIPE.getDefaultState(), tag("Bracket", FURNACE_STATE)),
            block(1, 0, 0, AXIS_PIPE.getDefaultState(), tag("Bracket", FURNACE_STATE)));
        // Only the second step's handler class is checked, but both pipe kinds must have their
        // bracket turned to east.
        assertInstanceOf(FluidPipeBracketHandler.class, steps.get(1).handler());
        assertEquals("east", bracketFacing(ANCHOR));
        assertEquals("east", bracketFacing(ANCHOR.south()));
    }

    @Test
    void windmillDirectionFlippedWhenFacingAxisReversed() {
        paste(R90, block(0, 0, 0, WINDMILL_BEARING.getDefaultState(), tag("ScrollValue", 0)),
            block(1, 0, 0, WINDMILL_BEARING.getDefaultState().setValue(FACING, EAST), tag("ScrollValue", 0)));
        // The default-state bearing's ScrollValue goes from 0 to 1, while the east-facing one
        // keeps 0, so only one of the two has its direction flipped.
        assertEquals(1, nbt(ANCHOR).getInt("ScrollValue"));
        assertEquals(0, nbt(ANCHOR.south()).getInt("ScrollValue"));
    }

    @Test
    void gaugeAndDisplayLinkTargetOffsetRotated() {
        List<Step> steps = paste(R90, block(0, 0, 0, GAUGE.getDefaultState(), tag("TargetOffset", position(1, 0, 2))),
            block(1, 0, 0, DISPLAY_LINK.getDefaultState(), tag("TargetOffset", position(1, 0, 2))));
        assertInstanceOf(GaugeHandler.class, steps.get(0).handler());
        // Offset (1, 0, 2) becomes (-2, 0, 1) for both blocks.
        assertEquals("[I;-2,0,1]", nbt(ANCHOR).get("TargetOffset").toString());
        assertEquals("[I;-2,0,1]", nbt(ANCHOR.south()).get("TargetOffset").toString());
    }

    @Test
    void crafterConnectedInputRotated() {
        paste(R90, block(0, 0, 0, MECHANICAL_CRAFTER.getDefaultState(), tag("ConnectedInput", tag("Data", list(tag("X", 1, "Y", 0, "Z", 0))))));
        // ConnectedInput X=1 becomes Z=1 with X=0, which is the same (x, z) to (-z, x) rule.
        assertEquals("{Data:[{X:0,Y:0,Z:1}]}", nbt(ANCHOR).getCompound("ConnectedInput").toString());
    }
}
