/*
 * Tests the placement handlers for the copycats, createmoregirder and create_connected add-ons,
 * restarting with all mods before each test. Pastes go through ModHost at ANCHOR or one block east
 * of it, and results are read back from saved block-entity data. The level is subclassed so that
 * setting locked makes every setBlock fail, which drives a handler down its refused-placement
 * path.
 */
package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult.*;
import static org.junit.jupiter.api.Assertions.*;

import com.agent772.createmoregirder.registry.CMGBlocks;
import com.copycatsplus.copycats.CCBlocks;
import com.createconnected.ConnectedBlocks;
import com.createconnected.content.ConnectedContainerBlock;
import com.createconnected.content.ConnectedContainerBlockEntity;
import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers;
import com.ldtteam.structurize.placement.structure.BlueprintPaster;
import com.mivetix.structurizecompat.ModHost;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AddonHandlersTest {
    /**
     * BESIDE_ANCHOR is one block east of the anchor, at 1,64,0.
     */
    static final BlockPos ANCHOR = new BlockPos(0, 64, 0), BESIDE_ANCHOR = ANCHOR.east();
    static final BlockState BOARD = CCBlocks.COPYCAT_BOARD.defaultBlockState(), SILO = ConnectedBlocks.ITEM_SILO.defaultBlockState();
    /**
     * While true, every setBlock returns false and leaves the world unchanged.
     */
    boolean locked;
    final Level level = new Level() {
        @Override
        public boolean setBlock(BlockPos pos, BlockState state, int flags) { return !locked && super.setBlock(pos, state, flags); }
    };

    @BeforeEach
    void start() { ModHost.start(ModHost.ALL_MODS); }

    @Test
    void copycatMaterialsFollowTurn() {
        // Under R90 the material stored for the north side must end up under east, a clockwise
        // quarter turn, and the board costs one of itself.
        var step = ModHost.paste(level, ANCHOR, RotationMirror.R90, ModHost.block(0, 0, 0, BOARD, materialNorth())).get(0);
        assertInstanceOf(CopycatBlockHandler.class, step.handler());
        assertEquals("[1 copycats:copycat_board]", step.items().toString());
        assertEquals("{east:{M:1}}", nbt(ANCHOR).get("material_data").toString());
    }

    @Test
    void copycatMaterialsUntouchedWhenPlacementRefused() {
        // The board already holds its north material before the refused placement.
        level.setBlock(ANCHOR, BOARD, Block.UPDATE_ALL);
        level.getBlockEntity(ANCHOR).loadWithComponents(materialNorth(), level.registryAccess());
        locked = true;
        // With setBlock refused, the handler must return PASS and leave the existing material_data
        // unturned.
        assertEquals(PASS, PlacementHandlers.getHandler(level, ANCHOR, BOARD).handle(level, ANCHOR, BOARD, materialNorth(), ctx(RotationMirror.R90)));
        assertEquals("{north:{M:1}}", nbt(ANCHOR).get("material_data").toString());
    }

    @Test
    void girderStrutPlacedWithNbtOneItem() {
        // Under R90 the saved Links must stay 1,0,0 exactly as stored, beside the block entity's
        // position keys.
        CompoundTag tag = new CompoundTag();
        tag.putIntArray("Links", new int[] {1, 0, 0});
        var step = ModHost.paste(level, ANCHOR, RotationMirror.R90, ModHost.block(0, 0, 0, CMGBlocks.GIRDER_STRUT.defaultBlockState(), tag)).get(0);
        assertInstanceOf(GirderStrutHandler.class, step.handler());
        assertEquals("[1 createmoregirder:girder_strut]", step.items().toString());
        assertEquals("{Links:[I;1,0,0],x:0,y:64,z:0}", nbt(ANCHOR).toString());
    }

    @Test
    void connectedContainerPlacedAsSingleBlockWithoutLinksShapeHealed() {
        // A silo already stands directly above the paste spot; the pasted silo must then come out
        // with TOP false.
        level.setBlock(BESIDE_ANCHOR.above(), SILO, Block.UPDATE_ALL);
        CompoundTag tag = new CompoundTag();
        // The tag describes a three-long multi-block controlled at ANCHOR. The handler must drop
        // Controller and LastKnownPos and reset Size and Length to 1, leaving an uninitialised
        // single block at 1,64,0.
        tag.put("Controller", NbtUtils.writeBlockPos(ANCHOR));
        tag.put("LastKnownPos", NbtUtils.writeBlockPos(ANCHOR));
        tag.putInt("Size", 3);
        tag.putInt("Length", 3);
        var step = ModHost.paste(level, BESIDE_ANCHOR, RotationMirror.R90, ModHost.block(0, 0, 0, SILO, tag)).get(0);
        assertInstanceOf(ConnectedContainerHandler.class, step.handler());
        assertEquals("[1 create_connected:item_silo]", step.items().toString());
        assertEquals("{Length:1,Size:1,Uninitialized:1b,x:1,y:64,z:0}", nbt(BESIDE_ANCHOR).toString());
        assertEquals(SILO.setValue(ConnectedContainerBlock.TOP, false), level.getBlockState(BESIDE_ANCHOR));
    }

    // the middle of a formed column under controller ANCHOR, shaped as such: a silo pasted there without data splits the column, then drops its controller
    @Test
    void connectedContainerSplitsExistingAndDropsController() {
        BlockPos middle = ANCHOR.above(), top = middle.above();
        // Builds a three-high column with BOTTOM set only at ANCHOR and TOP only at the top, each
        // block pointing at ANCHOR as its controller.
        for (BlockPos pos : List.of(ANCHOR, middle, top)) {
            level.setBlock(pos, SILO.setValue(ConnectedContainerBlock.TOP, pos.equals(top)).setValue(ConnectedContainerBlock.BOTTOM, pos.equals(ANCHOR)), Block.UPDATE_ALL);
            silo(pos).setController(ANCHOR);
        }
        // Null data means the blueprint carries no block-entity tag; the paste must still succeed.
        assertEquals(SUCCESS, ModHost.paste(level, middle, RotationMirror.NONE, ModHost.block(0, 0, 0, SILO, null)).get(0).result());
        assertNull(silo(middle).getController());
        // The top silo becomes its own controller, so what remains above the pasted block forms a
        // separate multi-block.
        assertEquals(top, silo(top).getController());
    }

    ConnectedContainerBlockEntity silo(BlockPos pos) { return (ConnectedContainerBlockEntity) level.getBlockEntity(pos); }

    /**
     * A paster over an empty blueprint, used only as the placement context that carries
     * rotationMirror.
     */
    BlueprintPaster ctx(RotationMirror rotationMirror) { return new BlueprintPaster(new Blueprint(List.of()), level, ANCHOR, rotationMirror); }

    /**
     * Saving without metadata leaves the block entity's own fields plus its x, y and z keys, as
     * the expected strings show.
     */
    CompoundTag nbt(BlockPos pos) { return level.getBlockEntity(pos).saveWithoutMetadata(level.registryAccess()); }

    /**
     * Builds material_data with a single material, M set to 1, under the north side.
     */
    static CompoundTag materialNorth() {
        CompoundTag material = new CompoundTag(), sides = new CompoundTag(), tag = new CompoundTag();
        material.putInt("M", 1);
        sides.put("north", material);
        tag.put("material_data", sides);
        return tag;
    }
}
