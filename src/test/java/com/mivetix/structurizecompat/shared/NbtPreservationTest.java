/*
 * Checks that NbtPreservation.placeBlock sets the block, puts a new block entity at the target
 * position and loads the saved NBT into it. The x/y/z keys must be rewritten to the target
 * position, the caller's tag must stay unchanged, and runtime keys are dropped according to the
 * kind of block entity. placedKeys runs one placement of the shared SAVED tag and returns the keys
 * the resulting block entity saves. The last test covers a failed setBlock and restoring into a
 * Level where nothing was placed.
 */
package com.mivetix.structurizecompat.shared;

import static com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.AllBlocks;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class NbtPreservationTest {
    /**
     * The coordinates 5, 6 and 7 differ from each other and from the value 1 that SAVED stores
     * under x, y and z, so a rewritten position can be told apart from a copied one.
     */
    static final BlockPos POS = new BlockPos(5, 6, 7);
    static final CompoundTag SAVED = new CompoundTag();
    static {
        // Each of the eight keys holds 1. SAVED is shared by every test, so each test relies on
        // placeBlock leaving it unmodified.
        for (String key : new String[] {"x", "y", "z", "Keep", "Speed", "Network", "Source", "FlowScore"}) SAVED.putInt(key, 1);
    }

    /**
     * A fresh Level per call keeps one placement's block entity from affecting the next. The
     * SUCCESS assertion makes a failed placement fail at this point rather than at the key
     * comparison.
     */
    static Set<String> placedKeys(BlockState state) {
        Level level = new Level();
        assertEquals(SUCCESS, NbtPreservation.placeBlock(level, POS, state, SAVED));
        return level.getBlockEntity(POS).saveWithoutMetadata(level.registryAccess()).getAllKeys();
    }

    @Test
    void identicalStateReplacedAndPositionRewritten() {
        Level level = new Level();
        BlockState shaft = AllBlocks.SHAFT.getDefaultState();
        // The target already holds the identical shaft state, with its own block entity, before
        // placeBlock runs.
        level.setBlock(POS, shaft, Block.UPDATE_ALL);
        var old = level.getBlockEntity(POS);
        CompoundTag before = SAVED.copy();
        assertEquals(SUCCESS, NbtPreservation.placeBlock(level, POS, shaft, SAVED));
        // Even when the state does not change, placeBlock is expected to install a new block
        // entity rather than load the NBT into the old one.
        assertNotSame(old, level.getBlockEntity(POS));
        CompoundTag out = level.getBlockEntity(POS).saveWithoutMetadata(level.registryAccess());
        // The saved x/y/z values of 1 must come out as POS, that is 5, 6 and 7.
        assertArrayEquals(new int[] {5, 6, 7}, new int[] {out.getInt("x"), out.getInt("y"), out.getInt("z")});
        // The copy taken before the call proves that placeBlock loaded from a copy and did not
        // edit the shared SAVED tag.
        assertEquals(before, SAVED);
    }

    @Test
    void runtimeKeysStrippedByBlockEntityKind() {
        // Expected per kind: a shaft loses Speed, Network and Source but keeps FlowScore, a water
        // wheel also loses FlowScore, and a furnace keeps all eight keys.
        assertEquals(Set.of("x", "y", "z", "Keep", "FlowScore"), placedKeys(AllBlocks.SHAFT.getDefaultState()));
        assertEquals(Set.of("x", "y", "z", "Keep"), placedKeys(AllBlocks.WATER_WHEEL.getDefaultState()));
        assertEquals(SAVED.getAllKeys(), placedKeys(Blocks.FURNACE.defaultBlockState()));
    }

    @Test
    void failedSetPassesWithoutLoading() {
        // This Level reports every setBlock call as failed.
        Level level = new Level() {
            @Override
            public boolean setBlock(BlockPos pos, BlockState state, int flags) {
                return false;
            }
        };
        // When setBlock returns false, placeBlock answers PASS instead of loading the NBT.
        assertEquals(PASS, NbtPreservation.placeBlock(level, POS, AllBlocks.SHAFT.getDefaultState(), SAVED));
        // Restoring into a fresh Level, where nothing was placed at POS, must complete without an
        // exception.
        assertDoesNotThrow(() -> NbtPreservation.restoreNbt(new Level(), POS, SAVED));
    }
}
