/*
 * Checks FluidTankBlockHandler on its own level, whose setBlock can be blocked through locked. A
 * pasted tank keeps its data but loses Controller and gets LastKnownPos set to where it lands,
 * without changing the blueprint's tag. Handling a spot where a joined tank stands splits that
 * tank. A refused placement still leaves the spot as its own controller.
 */
package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult.PASS;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers;
import com.ldtteam.structurize.placement.structure.BlueprintPaster;
import com.mivetix.structurizecompat.ModHost;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FluidTankBlockHandlerTest {
    static final BlockState TANK = AllBlocks.FLUID_TANK.getDefaultState();
    static final BlockPos CONTROLLER = new BlockPos(0, 64, 0), MIDDLE = CONTROLLER.east(), END = MIDDLE.east();
    /**
     * While true, every setBlock on this level fails and returns false.
     */
    boolean locked;
    final Level level = new Level() {
        @Override
        public boolean setBlock(BlockPos pos, BlockState state, int flags) { return !locked && super.setBlock(pos, state, flags); }
    };

    @BeforeEach
    void start() { ModHost.start(ModHost.ALL_MODS); }

    /**
     * The cast requires a tank to stand at pos.
     */
    FluidTankBlockEntity tank(BlockPos pos) { return (FluidTankBlockEntity) level.getBlockEntity(pos); }

    @Test
    void pasteSetsLastKnownPosAndDropsController() {
        CompoundTag tag = new CompoundTag();
        tag.put("Controller", NbtUtils.writeBlockPos(CONTROLLER));
        tag.putInt("Amount", 7);
        // Pasted at MIDDLE, so the single block lands at (1,64,0).
        var step = ModHost.paste(level, MIDDLE, RotationMirror.R90, ModHost.block(0, 0, 0, TANK, tag)).get(0);
        assertInstanceOf(FluidTankBlockHandler.class, step.handler());
        assertEquals("[1 create:fluid_tank]", step.items().toString());
        // LastKnownPos is the tank's own position (1,64,0), Controller is gone, and Amount stays
        // 7.
        assertEquals("{Amount:7,LastKnownPos:[I;1,64,0],x:1,y:64,z:0}", tank(MIDDLE).saveWithoutMetadata(level.registryAccess()).toString());
        // The blueprint's own tag is left as it was.
        assertFalse(tag.contains("LastKnownPos"));
    }

    // the tank still standing at MIDDLE (CONTROLLER-MIDDLE-END under CONTROLLER) is split; the refused placement keeps MIDDLE's controller
    @Test
    void handleSplitsExistingAndKeepsControllerOnFailure() {
        // Builds a three-tank row along x, with every tank led by CONTROLLER.
        for (BlockPos pos : List.of(CONTROLLER, MIDDLE, END)) {
            level.setBlock(pos, TANK, Block.UPDATE_ALL);
            tank(pos).setController(CONTROLLER);
        }
        // Locked only after setup, so only the handler's own writes fail.
        locked = true;
        var ctx = new BlueprintPaster(new Blueprint(List.of()), level, MIDDLE, RotationMirror.NONE);
        // Handled with no tag. The refused write gives PASS.
        assertEquals(PASS, PlacementHandlers.getHandler(level, MIDDLE, TANK).handle(level, MIDDLE, TANK, null, ctx));
        assertEquals(MIDDLE, tank(MIDDLE).getController());
        // END is split off and now leads itself.
        assertEquals(END, tank(END).getController());
    }
}
