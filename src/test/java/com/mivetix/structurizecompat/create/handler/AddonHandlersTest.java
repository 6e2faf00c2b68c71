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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AddonHandlersTest {
    static final BlockPos A = new BlockPos(0, 64, 0), B = A.east(), C = B.east();
    static final BlockState BOARD = CCBlocks.COPYCAT_BOARD.defaultBlockState(), SILO = ConnectedBlocks.ITEM_SILO.defaultBlockState();
    boolean locked;
    final Level level = new Level() {
        @Override
        public boolean setBlock(BlockPos p, BlockState s, int f) { return !locked && super.setBlock(p, s, f); }
    };

    @BeforeEach
    void start() { ModHost.start(ModHost.ALL_MODS); }

    @Test
    void copycatMaterialsFollowTurn() {
        var step = ModHost.paste(level, A, RotationMirror.R90, ModHost.block(0, 0, 0, BOARD, materialNorth())).get(0);
        assertInstanceOf(CopycatBlockHandler.class, step.handler());
        assertEquals("[1 copycats:copycat_board]", step.items().toString());
        assertEquals("{east:{M:1}}", nbt(A).get("material_data").toString());
    }

    @Test
    void copycatMaterialsUntouchedWhenPlacementRefused() {
        level.setBlock(A, BOARD, 3);
        level.getBlockEntity(A).loadWithComponents(materialNorth(), level.registryAccess());
        locked = true;
        assertEquals(PASS, PlacementHandlers.getHandler(level, A, BOARD).handle(level, A, BOARD, materialNorth(), ctx(RotationMirror.R90)));
        assertEquals("{north:{M:1}}", nbt(A).get("material_data").toString());
    }

    @Test
    void girderStrutPlacedWithNbtOneItem() {
        CompoundTag tag = new CompoundTag();
        tag.putIntArray("Links", new int[] {1, 0, 0});
        var step = ModHost.paste(level, A, RotationMirror.R90, ModHost.block(0, 0, 0, CMGBlocks.GIRDER_STRUT.defaultBlockState(), tag)).get(0);
        assertInstanceOf(GirderStrutHandler.class, step.handler());
        assertEquals("[1 createmoregirder:girder_strut]", step.items().toString());
        assertEquals("{Links:[I;1,0,0],x:0,y:64,z:0}", nbt(A).toString());
    }

    @Test
    void connectedContainerPlacedAsSingleBlockWithoutLinksShapeHealed() {
        level.setBlock(B.above(), SILO, 3);
        CompoundTag tag = new CompoundTag();
        tag.put("Controller", NbtUtils.writeBlockPos(A));
        tag.put("LastKnownPos", NbtUtils.writeBlockPos(A));
        tag.putInt("Size", 3);
        tag.putInt("Length", 3);
        var step = ModHost.paste(level, B, RotationMirror.R90, ModHost.block(0, 0, 0, SILO, tag)).get(0);
        assertInstanceOf(ConnectedContainerHandler.class, step.handler());
        assertEquals("[1 create_connected:item_silo]", step.items().toString());
        assertEquals("{Length:1,Size:1,Uninitialized:1b,x:1,y:64,z:0}", nbt(B).toString());
        assertEquals(SILO.setValue(ConnectedContainerBlock.TOP, false), level.getBlockState(B));
    }

    // B still stands (in another state) in A-B-C under controller A: split, then B's controller dropped
    @Test
    void connectedContainerSplitsExistingAndDropsController() {
        for (BlockPos p : List.of(A, B, C)) {
            level.setBlock(p, SILO.setValue(BlockStateProperties.WATERLOGGED, true), 3);
            silo(p).setController(A);
        }
        assertEquals(SUCCESS, PlacementHandlers.getHandler(level, B, SILO).handle(level, B, SILO, null, ctx(RotationMirror.NONE)));
        assertEquals(SILO, level.getBlockState(B));
        assertNull(silo(B).getController());
        assertEquals(C, silo(C).getController());
    }

    ConnectedContainerBlockEntity silo(BlockPos p) { return (ConnectedContainerBlockEntity) level.getBlockEntity(p); }

    BlueprintPaster ctx(RotationMirror rm) { return new BlueprintPaster(new Blueprint(List.of()), level, A, rm); }

    CompoundTag nbt(BlockPos p) { return level.getBlockEntity(p).saveWithoutMetadata(level.registryAccess()); }

    static CompoundTag materialNorth() {
        CompoundTag m = new CompoundTag(), sides = new CompoundTag(), tag = new CompoundTag();
        m.putInt("M", 1);
        sides.put("north", m);
        tag.put("material_data", sides);
        return tag;
    }
}
