/*
 * Checks FreqAdoption. readFreq picks one frequency from a tag. solveAdoption maps each captured
 * frequency to the live frequency found at the same positions. adopt rewrites a pasted tag's
 * frequencies to the live values. The four fixed UUIDs only serve as distinct values.
 */
package com.mivetix.structurizecompat.shared;

import static com.mivetix.structurizecompat.ModHost.block;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.structure.BlueprintPaster;
import com.simibubi.create.AllBlocks;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class FreqAdoptionTest {
    static final UUID CAPTURED = new UUID(0, 1), CAPTURED_OTHER = new UUID(0, 2), LIVE = new UUID(0, 3), LIVE_OTHER = new UUID(0, 4);
    static final BlockPos ONE_EAST = new BlockPos(1, 0, 0), TWO_EAST = new BlockPos(2, 0, 0), THREE_EAST = new BlockPos(3, 0, 0);
    static final BlockState LINK = AllBlocks.PACKAGER_LINK.getDefaultState(), PANEL = AllBlocks.FACTORY_PANEL.getDefaultState();

    static CompoundTag freq(UUID frequency) {
        CompoundTag tag = new CompoundTag();
        // NbtUtils.createUUID stores the UUID as an int array under Freq.
        tag.put("Freq", NbtUtils.createUUID(frequency));
        return tag;
    }

    static CompoundTag slots(UUID... frequencies) {
        CompoundTag tag = new CompoundTag();
        // Nests one Freq compound per frequency under slot0, slot1 and so on.
        for (int i = 0; i < frequencies.length; i++) tag.put("slot" + i, freq(frequencies[i]));
        return tag;
    }

    @Test
    void strictMajorityPerCapturedValueTieGivesNoMapping() {
        // CAPTURED sits at three positions whose live values are LIVE, LIVE and LIVE_OTHER, so
        // LIVE wins 2 of 3; BlockPos.ZERO has no captured value and is not counted.
        assertEquals(Map.of(CAPTURED, LIVE), FreqAdoption.solveAdoption(
            Map.of(ONE_EAST, CAPTURED, TWO_EAST, CAPTURED, THREE_EAST, CAPTURED),
            Map.of(ONE_EAST, LIVE, TWO_EAST, LIVE, THREE_EAST, LIVE_OTHER, BlockPos.ZERO, LIVE_OTHER)));
        // One LIVE against one LIVE_OTHER is a tie, so no mapping is made.
        assertEquals(Map.of(), FreqAdoption.solveAdoption(Map.of(ONE_EAST, CAPTURED, TWO_EAST, CAPTURED), Map.of(ONE_EAST, LIVE, TWO_EAST, LIVE_OTHER)));
    }

    @Test
    void readsRootThenNestedMajority() {
        CompoundTag rootAndNested = slots(CAPTURED_OTHER);
        rootAndNested.put("Freq", NbtUtils.createUUID(CAPTURED));
        // A root Freq takes precedence over the nested slots.
        assertEquals(CAPTURED, FreqAdoption.readFreq(rootAndNested));
        // LIVE appears twice against one each for the others, so it is chosen; below, a 1-to-1
        // split gives null.
        assertEquals(LIVE, FreqAdoption.readFreq(slots(CAPTURED, CAPTURED_OTHER, LIVE, LIVE)));
        assertNull(FreqAdoption.readFreq(slots(CAPTURED, CAPTURED_OTHER)));
    }

    @Test
    void adoptsLiveFreqIntoNestedSlotsPlacedPositionNeverVotes() {
        Level level = new Level();
        BlockPos anchor = new BlockPos(100, 64, 100);
        // Live links are set up: the anchor holds LIVE_OTHER, and one block east holds LIVE.
        for (var live : Map.of(anchor, LIVE_OTHER, anchor.offset(ONE_EAST), LIVE).entrySet()) {
            level.setBlock(live.getKey(), LINK, Block.UPDATE_ALL);
            level.getBlockEntity(live.getKey()).loadWithComponents(freq(live.getValue()), level.registryAccess());
        }
        CompoundTag input = slots(CAPTURED, CAPTURED);
        var ctx = new BlueprintPaster(new Blueprint(List.of(block(0, 0, 0, PANEL, input), block(1, 0, 0, LINK, freq(CAPTURED)))),
            level, anchor, RotationMirror.NONE);
        // The panel is placed at the anchor, so only the link one block east votes, mapping
        // CAPTURED to LIVE; if the anchor voted, LIVE_OTHER against LIVE would tie and no mapping
        // would be made.
        assertEquals(slots(LIVE, LIVE), FreqAdoption.adopt(input, level, anchor, PANEL, ctx));
        // The input keeps its captured values, so adopt returns a changed copy.
        assertEquals(slots(CAPTURED, CAPTURED), input);
    }
}
