/*
 * Pastes track-related blocks through ModHost with an R90 turn and reads back the block entity at
 * ANCHOR. Station, signal and track observer share the rule that turns a stored target-track
 * offset. A signal that is already in place shows how a refused placement behaves, and a track's
 * bezier connection lists are turned point by point. Each test gets its own level field, and
 * ModHost.start runs with ALL_MODS before every test.
 */
package com.mivetix.structurizecompat.create.handler;

import static com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers;
import com.ldtteam.structurize.placement.structure.BlueprintPaster;
import com.mivetix.structurizecompat.ModHost;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.foundation.data.BlockEntry;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class TrackHandlersTest {
    static final BlockPos ANCHOR = new BlockPos(0, 64, 0);
    final Level level = new Level();

    @BeforeEach
    void start() { ModHost.start(ModHost.ALL_MODS); }

    /**
     * Pairs each block with the handler class the lookup must pick: the station has its own
     * handler, while signal and observer share one.
     */
    static Object[][] targeting() {
        return new Object[][] {{AllBlocks.STATION, StationBlockHandler.class},
            {AllBlocks.SIGNAL, TrackTargetingHandler.class}, {AllBlocks.TRACK_OBSERVER, TrackTargetingHandler.class}};
    }

    @ParameterizedTest
    @MethodSource("targeting")
    void trackTargetTurnedInputUntouched(BlockEntry<?> block, Class<?> handler) {
        CompoundTag tag = new CompoundTag();
        // With R90, TargetTrack (1, 0, 2) must come out as (-2, 0, 1), while this tag object stays
        // unchanged, so the handler works on a copy.
        tag.putIntArray("TargetTrack", new int[] {1, 0, 2});
        var step = ModHost.paste(level, ANCHOR, RotationMirror.R90, ModHost.block(0, 0, 0, block.getDefaultState(), tag)).get(0);
        assertInstanceOf(handler, step.handler());
        // The cost is one item of the block itself.
        assertEquals("[1 " + block.get() + "]", step.items().toString());
        assertEquals("{TargetTrack:[I;-2,0,1],x:0,y:64,z:0}", nbt(ANCHOR).toString());
        assertEquals("{TargetTrack:[I;1,0,2]}", tag.toString());
    }

    @Test
    void refusedSetBlockPassesAndLoadsNothing() {
        BlockState signal = AllBlocks.SIGNAL.getDefaultState();
        // Because the signal is already at ANCHOR, the handler returns PASS, and the block entity
        // loads none of the new tag, so it saves as an empty compound.
        level.setBlock(ANCHOR, signal, Block.UPDATE_ALL);
        CompoundTag tag = new CompoundTag();
        tag.putInt("New", 1);
        // A paster over an empty blueprint only supplies the context that handle needs.
        var ctx = new BlueprintPaster(new Blueprint(List.of()), level, ANCHOR, RotationMirror.R90);
        assertEquals(PASS, PlacementHandlers.getHandler(level, ANCHOR, signal).handle(level, ANCHOR, signal, tag, ctx));
        assertEquals("{}", nbt(ANCHOR).toString());
    }

    @Test
    void trackBezierConnectionsTurned() {
        CompoundTag pos = new CompoundTag(), con = new CompoundTag(), tag = new CompoundTag();
        pos.putIntArray("Pos", new int[] {1, 0, 2});
        con.put("Positions", list(pos));
        // The start point (2, 0, 0.5) becomes (0.5, 0, 2), since points map (x, y, z) to (1 - z,
        // y, x); axes and normals are directions and map to (-z, y, x), so (1, 0, 0) becomes (0,
        // 0, 1) and (0, 0, 1) becomes (-1, 0, 0).
        con.put("Starts", list(vector(2, 0, 0.5)));
        con.put("Axes", list(vector(1, 0, 0)));
        con.put("Normals", list(vector(0, 0, 1)));
        tag.put("Connections", list(con));
        var step = ModHost.paste(level, ANCHOR, RotationMirror.R90, ModHost.block(0, 0, 0, AllBlocks.TRACK.getDefaultState(), tag)).get(0);
        assertInstanceOf(TrackBlockHandler.class, step.handler());
        assertEquals("[{Axes:[{V:[0.0d,0.0d,1.0d]}],Normals:[{V:[-1.0d,0.0d,0.0d]}],Positions:[{Pos:[I;-2,0,1]}],Starts:[{V:[0.5d,0.0d,2.0d]}]}]",
            nbt(ANCHOR).get("Connections").toString());
    }

    /**
     * Returns the block entity's saved tag, which includes x, y and z, as the expected strings
     * show.
     */
    CompoundTag nbt(BlockPos pos) { return level.getBlockEntity(pos).saveWithoutMetadata(level.registryAccess()); }

    static ListTag list(Tag... tags) {
        ListTag list = new ListTag();
        list.addAll(List.of(tags));
        return list;
    }

    /**
     * Puts the given coordinates as DoubleTags in a list under V, which is the vector layout the
     * connection lists use.
     */
    static CompoundTag vector(double... coordinates) {
        CompoundTag compound = new CompoundTag();
        ListTag list = new ListTag();
        for (double coordinate : coordinates) list.add(DoubleTag.valueOf(coordinate));
        compound.put("V", list);
        return compound;
    }
}
