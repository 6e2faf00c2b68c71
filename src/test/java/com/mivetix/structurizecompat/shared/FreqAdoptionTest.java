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
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class FreqAdoptionTest {
    static final UUID A = new UUID(0, 1), B = new UUID(0, 2), X = new UUID(0, 3), Y = new UUID(0, 4);
    static final BlockPos P1 = new BlockPos(1, 0, 0), P2 = new BlockPos(2, 0, 0), P3 = new BlockPos(3, 0, 0);
    static final BlockState LINK = AllBlocks.PACKAGER_LINK.getDefaultState(), PANEL = AllBlocks.FACTORY_PANEL.getDefaultState();

    static CompoundTag freq(UUID u) {
        CompoundTag t = new CompoundTag();
        t.put("Freq", NbtUtils.createUUID(u));
        return t;
    }

    static CompoundTag slots(UUID... us) {
        CompoundTag t = new CompoundTag();
        for (int i = 0; i < us.length; i++) t.put("slot" + i, freq(us[i]));
        return t;
    }

    @Test
    void strictMajorityPerCapturedValueTieGivesNoMapping() {
        assertEquals(Map.of(A, X), FreqAdoption.solveAdoption(
            Map.of(P1, A, P2, A, P3, A), Map.of(P1, X, P2, X, P3, Y, BlockPos.ZERO, Y)));
        assertEquals(Map.of(), FreqAdoption.solveAdoption(Map.of(P1, A, P2, A), Map.of(P1, X, P2, Y)));
    }

    @Test
    void readsRootThenNestedMajority() {
        CompoundTag rootAndNested = slots(B);
        rootAndNested.put("Freq", NbtUtils.createUUID(A));
        assertEquals(A, FreqAdoption.readFreq(rootAndNested));
        assertEquals(X, FreqAdoption.readFreq(slots(A, B, X, X)));
        assertNull(FreqAdoption.readFreq(slots(A, B)));
    }

    @Test
    void adoptsLiveFreqIntoNestedSlotsPlacedPositionNeverVotes() {
        Level level = new Level();
        BlockPos anchor = new BlockPos(100, 64, 100);
        for (var live : Map.of(anchor, Y, anchor.offset(P1), X).entrySet()) {
            level.setBlock(live.getKey(), LINK, 3);
            level.getBlockEntity(live.getKey()).loadWithComponents(freq(live.getValue()), level.registryAccess());
        }
        CompoundTag in = slots(A, A);
        var ctx = new BlueprintPaster(new Blueprint(List.of(block(0, 0, 0, PANEL, in), block(1, 0, 0, LINK, freq(A)))),
            level, anchor, RotationMirror.NONE);
        assertEquals(slots(X, X), FreqAdoption.adopt(in, level, anchor, PANEL, ctx));
        assertEquals(slots(A, A), in);
    }
}
